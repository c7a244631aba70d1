/*
 * Plays a jingle from a file-store entry. isDrawable builds the LongCache for the widget id once
 * and reports whether it has loaded. update then plays it at the slot.
 */
package com.game;

import com.sybelix.common.graph.ClientUtil;

public final class WidgetEffect extends SceneObject5 {

	private int widgetId;
	private int slot;
	private LongCache widget;

	WidgetEffect(ByteStream stream) {
		super(stream);
		widgetId = stream.readUnsignedShort() * 192120791;
		slot = stream.readUnsignedByte() * -1335683137;
	}

	@Override
	final boolean isDrawable() {
		try {
			// The cache is created on the first call only and reused afterwards.
			if (widget == null) {
				widget = new LongCache(ReportTask.fileStore, -949920793 * widgetId);
			}

			return widget.isLoaded();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "yv.p()");
		}
	}

	@Override
	public final void update() {
		try {
			// Uses the cache that isDrawable built, so isDrawable must run first.
			ClientUtil.playJingle(widget, -915613633 * slot);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "yv.f()");
		}
	}

}
