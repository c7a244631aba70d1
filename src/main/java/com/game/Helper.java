/*
 * Positions and draws a tooltip box, and pops script arguments to answer small lookups: chat
 * message text, the area at a packed coordinate and a component handler call. It also holds
 * tile-height projection and a guarded network shutdown. The three static Helper instances act as
 * alignment markers, and computeOffset tells them apart by identity, not by fields. drawTooltip
 * uses computeOffset through the instance held in the tooltip configuration. Every method wraps a
 * RuntimeException with its own tag before rethrowing.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;


public final class Helper
{

	// Offset of a span of the given size inside the larger of the two extents:
	// none, all of the free space, or half of it, depending on the alignment instance.
	private int computeOffset(int dim, int start) {
		try {
			// The extent is the larger of start and the scaled NativeLibraries count, so a wider
			// native extent pushes the span further along. For example, with dim 100 and extent
			// 500, firstInstance gives 400 and secondInstance gives 200.
			int extent = start;
			if (NativeLibraries.count * -2110394505 > start) {
				extent = NativeLibraries.count * -2110394505;
			}
			// selfInstance is checked first, and any Helper that is not one of the three static
			// instances also falls through to 0.
			if (selfInstance == this) {
				return 0;
			} else {
				return firstInstance == this ? extent - dim : (secondInstance == this ? (extent - dim) / 2 : 0);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "fq.f(" + ')');
		}
	}

	public static int counter;
	/**
	 * The three instances are compared only by reference, so creating another Helper gives a value
	 * that computeOffset treats as offset 0.
	 */
	static Helper selfInstance = new Helper();
	static Helper secondInstance;
	static Helper firstInstance;

	static {
		secondInstance = new Helper();
		firstInstance = new Helper();
	}

	Helper() {
	}

	static final void getChatMessageText(ScriptState state) {
		try {
			// The message id comes from the script's int stack; a missing message or a null tag
			// both leave the result as the empty string.
			int messageId = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
			Message message = PairCommand.getById(messageId);
			String text = "";
			if (message != null && message.tag != null) {
				text = message.tag;
			}

			// The result goes onto the object stack, not the int stack, so the script reads it as
			// a string.
			state.objectStack[(state.objectStackPointer += 969361751) * -203050393 - 1] = text;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "fq.acs(" + ')');
		}
	}

	static final void lookupObjectId(ScriptState state) {
		try {
			// For example, packed 49157 is 3 shifted left by 14 plus 5, giving x 3 and y 5. Bits
			// above 27 are discarded by the mask.
			int packed = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
			// Two 14-bit coordinates packed into one int
			int x = packed >> 14 & 16383;
			int y = packed & 16383;
			MapArea object = Scene.findAreaAt(x, y);
			// -1 is written when no area covers the point, so scripts can test for absence without
			// a separate flag.
			if (object == null) {
				state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = -1;
			} else {
				state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = object.id * -947282109;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "fq.adh(" + ')');
		}
	}

	public static void drawTooltip(final String command, final boolean activateGlContext, final AbstractRenderer rendererIn,
	                               final TextPainter fontPainterIn, final Font fontRenderer) {
		try {
			// The condition reduces to "not skinned, or skinned assets are loaded". A skinned
			// tooltip whose assets are still loading draws nothing and does not flip the renderer.
			if (!TooltipStyle.useSkinned || (!TooltipStyle.useSkinned || TooltipAssets.areLoaded())) {
				TextPainter painter = null;
				Font font = null;
				int height;
				if (TooltipStyle.useSkinned) {
					font = TooltipConfig.font;
					painter = rendererIn.createTextPainter(font, TooltipConfig.fontSprites, true);
					// Text wraps at 250 pixels. Padding of edge width plus 4 goes on each side,
					// and then the box is raised to the configured minimum size.
					int width = font.maxLineWidth(command, 250, null);
					height = font.getTextHeight(command, 250, -2028004825 * font.lineHeight);
					int edge = EdgeSprites.edgeImage.width;
					int padding = edge + 4;
					width += 2 * padding;
					height += padding << 1;
					if (width < 646794549 * TooltipConfig.minWidth) {
						width = 646794549 * TooltipConfig.minWidth;
					}

					if (height < 1004672961 * TooltipConfig.minHeight) {
						height = 1004672961 * TooltipConfig.minHeight;
					}

					// The horizontal position comes from the alignment instance in the config,
					// applied to the default client width, and then the configured offset is
					// added.
					int x = TooltipConfig.horizontalAlignment.computeOffset(width, 775068819 * GameClient.defaultWidth) +
							-994816289 * TooltipConfig.offsetX;
					int y = TooltipConfig.verticalAlignment.computeAlignedOffset(height, -791746413 * GameClient.defaultHeight) +
							-277668631 * TooltipConfig.offsetY;
					// The background is inset by one corner size on every side, so the corners and
					// edges drawn afterwards overlap only the border band.
					rendererIn.createSprite(com.client.engine.sprites.InterfaceSprites.tooltipBackground, false).drawBlended(
							x + CornerSprites.cornerImage.width, y + CornerSprites.cornerImage.height,
							width - (CornerSprites.cornerImage.width << 1), height - (CornerSprites.cornerImage.height << 1),
							1, 0, 0);
					// One shared corner image is drawn four times, at top-left, top-right,
					// bottom-right and bottom-left. It is flipped between draws and flipped once
					// more at the end, and the edge image is rotated after each of its four draws;
					// both images are shared state mutated in place.
					rendererIn.createSprite(CornerSprites.cornerImage, true).drawAt(x, y);
					CornerSprites.cornerImage.flipHorizontally();
					rendererIn.createSprite(CornerSprites.cornerImage, true).drawAt(width + x - edge,
							y);
					CornerSprites.cornerImage.flipVertically();
					rendererIn.createSprite(CornerSprites.cornerImage, true).drawAt(width + x - edge,
							y + height - edge);
					CornerSprites.cornerImage.flipHorizontally();
					rendererIn.createSprite(CornerSprites.cornerImage, true).drawAt(x,
							height + y - edge);
					CornerSprites.cornerImage.flipVertically();
					rendererIn.createSprite(EdgeSprites.edgeImage, true).drawSimple(x,
							y + CornerSprites.cornerImage.height, edge,
							height - (CornerSprites.cornerImage.height << 1));
					EdgeSprites.edgeImage.rotate();
					rendererIn.createSprite(EdgeSprites.edgeImage, true).drawSimple(
							x + CornerSprites.cornerImage.width, y,
							width - (CornerSprites.cornerImage.width << 1), edge);
					EdgeSprites.edgeImage.rotate();
					rendererIn.createSprite(EdgeSprites.edgeImage, true).drawSimple(
							x + width - edge,
							y + CornerSprites.cornerImage.height, edge,
							height - (CornerSprites.cornerImage.height << 1));
					EdgeSprites.edgeImage.rotate();
					rendererIn.createSprite(EdgeSprites.edgeImage, true).drawSimple(
							x + CornerSprites.cornerImage.width,
							y + height - edge,
							width - (CornerSprites.cornerImage.width << 1), edge);
					EdgeSprites.edgeImage.rotate();
					painter.drawParagraph(command, x + padding,
							y + padding, width - (padding << 1), height
									- (padding << 1),
							0xFF000000 | -617134757 *
									TextColors.selectionCount, -1, 1, null,
							0, 0);
					// Only the skinned box's rectangle is marked dirty, so the region repainted
					// matches what was drawn.
					DirtyRegions.markDirty(x, y, width, height);
				} else {
					int textWidth = fontRenderer.maxLineWidth(command, 250, null);
					// Each line counts as 13 pixels. For example, 2 lines at width 120 give a box
					// of 128 by 34 at (6,6), with text drawn from (10,10).
					height = 13 * fontRenderer.countLines(command, 250, null);
					rendererIn.fillRect(6, 6, textWidth + 4 + 4, height + 4 + 4,
							-16777216, 0);
					rendererIn.drawRect(6, 6, textWidth + 4 + 4, height + 4 + 4,
							-1, 0);
					fontPainterIn.drawParagraph(command, 10, 10, textWidth, height, -1, -1,
							1, null, 0, 0);
					DirtyRegions.markDirty(6, 6, textWidth + 4 + 4, height + 4 + 4);
				}

				if (activateGlContext) {
					try {
						// A GameException from flip is swallowed, so a failed buffer flip does not
						// abort the caller; the tooltip is still marked dirty.
						rendererIn.flip();
					} catch (GameException ignored) {
					}
				}

			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "fq.b(" + ')');
		}
	}

	public static final void setTileHeight(int plane, int x, int y,
	                                       int height) {
		try {
			// The given height is passed as the fifth argument, with 0 and false filling the fixed
			// slots.
			ScriptOps6.projectWorldPoint(plane, x, y, 0, height, false);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "fq.jb(" + ')');
		}
	}

	static final void processScriptOp(ScriptState state) {
		try {
			// The popped value is treated as a hash key; whatever the lookup returns, including no
			// match, is handed on with the same script state.
			int componentId = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
			NpcType component = EntityLookup.lookupByHash(componentId);
			ClientState.handleComponent(component, state);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "fq.ff(" + ')');
		}
	}

	static final void shutdown() {
		try {
			try {
				// The writer is closed and login and world state reset only when the state value
				// differs from 1.
				if (1 != -707576455 * ClientState2.state) {
					ClientState2.writer.close();
					LoginState.clear();
					WorldType.resetWorldState();
				}
			} catch (RuntimeException e) {
				// The inner tag wraps failures first, and the outer catch wraps them again, so a
				// failure here carries both tags.
				throw ErrorWrapper.wrapException(e, "abm.i(" + ')');
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "fq.ahw(" + ')');
		}
	}
}
