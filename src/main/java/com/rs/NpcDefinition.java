/*
 * Holds one NPC type's decoded settings and turns them into render meshes. decodeOpcode fills the
 * fields one opcode at a time from a ByteStream. getAnimatedMesh and getAltMesh load model parts
 * from the context's archive, adjust them, and apply recolours, retextures and tint. Each caches
 * the built mesh in one of the context's two caches, keyed by id, renderer type and modifier id,
 * and animates a copy or the cached mesh itself. A definition with childIds hands every mesh
 * request to a child picked by resolveVariant from a varbit or varp value. The context field must
 * be set before any model, variant or option-decoding call, since they reach the archive, caches,
 * loader or ready flag through it.
 */
package com.rs;
import com.game.LongHashTable;
import com.game.IntParam;
import com.game.ConfigRegistry;

import com.game.ClientConstants;
import com.game.NpcDefinitionCache;

import com.game.TrigConstants;

import com.game.AbstractRenderer;
import com.game.Animator;
import com.game.MeshModifiers;
import com.game.MeshBuffer;

import com.game.LinkedNode;
import com.game.ErrorWrapper;
import com.game.EntityDefinition;

import com.game.BufferPool;
import com.game.ByteStream;
import com.game.DefinitionCache;
import com.game.DefinitionCache2;
import com.game.FloorItemLocator;
import com.game.Matrix44;
import com.game.ObjectWrapper;
import com.game.ParticleEmitter;
import com.game.PathRoute;
import com.game.ScreenSize;
import com.game.ZeroDefaultSetting;

import com.util.functional.Splitter;
import java.util.Arrays;

/**
 * All fields are public and mutable, and the patch methods near the end rewrite the recolour and
 * texture arrays after decoding. A mesh already cached under this definition's key is reused while
 * its flags still suffice, so such changes reach only meshes built after them.
 */
public final class NpcDefinition {

   /**
    * Shared by every definition. Opcode 42 entries index it after & 255, so any byte value lands
    * in 0..255. This class only reads it.
    */
   public static short[] colorPalette = new short[256];
   /**
    * Every read multiplies it by -407713023. That product is the npc id compared against the
    * hard-coded cases and put into the low bits of the mesh cache keys.
    */
   public int id;
   public String name;
   /**
    * Filled by opcode 1 with big-smart ids. getAnimatedMesh and buildBaseModel skip -1 entries.
    * Opcode 121 sizes modelOffsets from this array's length.
    */
   public int[] modelIds;
   /**
    * Filled by opcode 60 and read only by getAltMesh, which has no -1 skip, so every entry must
    * name a loadable model.
    */
   public int[] altModelIds;
   public int size;
   public int sizeY;
   /**
    * Slots 0..4 are written by opcodes 30..34 and again by 150..154; hasAction scans every slot
    * and skips nulls.
    */
   public String[] options;
   /**
    * Parallel to modifiedColors. Set by opcode 40, setRecolors or replaceColors; its length
    * decides how many recolour calls each mesh builder makes.
    */
   public short[] originalColors;
   public short[] modifiedColors;
   public boolean stackable;
   /**
    * Parallel to retextureTo. Opcode 41 fills both; a modifier's retextures array replaces
    * retextureTo at build time and must be at least as long as this one.
    */
   public short[] retextureFrom;
   public short[] retextureTo;
   public ScreenSize renderCategory;
   /**
    * Opcode 42. Entry i sends colour i through colorPalette instead of modifiedColors; an index
    * past this array's length falls back to the recolours.
    */
   private byte[] paletteIndices;
   /**
    * Multiplied by -2086573057 at each read. Any result other than 128 adds flag bits 1 and 4, and
    * the mesh is scaled on x and z.
    */
   public int scaleXZ;
   /**
    * Multiplied by -1282053981 at each read. Any result other than 128 adds flag bit 2, and the
    * mesh is scaled on y.
    */
   public int scaleY;
   public int rangeMax;
   /**
    * Set with ambientLight by opcode 114 as signed bytes; neither is read in this class.
    */
   public byte contrast;
   public byte ambientLight;
   public boolean isHidden;
   /**
    * Both set by opcode 113 from unsigned shorts cast to short, so values above 32767 are stored
    * negative.
    */
   public short lightDirX;
   public short lightDirY;
   public int seedOffset;
   public int turnSpeed;
   public int idleAnimation;
   public boolean visibleOnMap;
   public int offsetX;
   public int lightness;
   public int lightScale;
   public int walkAnimation;
   public int shadowHeight;
   public boolean interactable;
   /**
    * Variant table from opcode 106 or 118, with count + 2 slots. Slots 0..count hold child ids,
    * with -1 for 65535, and the last slot holds the fallback id. Example: count 3 gives five
    * slots, where indices 0..3 select a child and slot 4 is the fallback.
    */
   public int[] childIds;
   /**
    * Varbit that picks the variant index. It is checked before varbitIdSecondary, which is read as
    * a varp only when this one is unset; a 65535 in the stream resets it to the constructor
    * default.
    */
   public int varbitIdPrimary;
   public int varbitIdSecondary;
   public boolean isFollower;
   public boolean isCollidable;
   public int fadeAlpha;
   private byte tintHue;
   public int headIconHeight;
   private byte tintSaturation;
   /**
    * Source of the model archive, the two mesh caches, the epoch passed to createMesh, the ready
    * flag tested by opcodes 150..154, and loadNpcDefinition for variants.
    */
   public NpcDefinitionCache context;
   /** Raw stand, walk and turn anim ids of an appended-format definition (opcodes 13 to 17). */
   public int cacheKeyA;
   public int cacheKeyB;
   public int cacheKeyC;
   public int cacheKeyD;
   public boolean isAbsolute;
   public int fogDensity;
   public int outlineWidth;
   /**
    * Opcode 249 parameters keyed by a three-byte id. Values are IntParam or ObjectWrapper, and a
    * getter of the wrong kind for a key fails its cast.
    */
   public LongHashTable params;
   /**
    * Three states: -1 as constructed, 1 after opcode 158, and 0 after opcode 159.
    */
   public byte selectable;
   public boolean prioritize;
   public int alphaValue;
   public int brightness;
   public int rangeMin;
   public int rotationSpeed;
   public boolean hasAnimLoop;
   public int offsetY;
   public int[] chatheadIds;
   public int idleAnimationDuplicate;
   public boolean canRotate;
   /**
    * Opcode 121 fills this per model part with signed-byte x, y and z offsets. Parts not listed
    * keep null and are not moved.
    */
   public int[][] modelOffsets;
   private byte tintAmount;
   public int outlineColor;
   public int fogDistance;
   public int spriteScale;
   /**
    * Stance definition id read through 525312939. getAnimatedMesh loads it from stanceLoader
    * unless the caller's override takes priority.
    */
   public int stanceId;
   /**
    * Six slots created on the first opcode 170..175. Each slot starts at -1 and opcode n writes
    * slot n - 170.
    */
   private int[] animationOverrides;
   /**
    * Opcode 134 sets A to D, each reset to its constructor default on 65535. hasVarbitTransform
    * tests only A, C and D.
    */
   public int varbitIdA;
   public int varbitIdB;
   /** Opcode 119: the walk flags GameClient's NPC pass reads (bit 1 moves the NPC, bit 2 lets it wander). */
   public byte minimapPriority;
   public int varbitIdC;
   public int varbitIdD;
   private int[] recolorTargets;
   private int[] textureIds;
   /**
    * Opcode 44 builds this from a bit mask, and opcode 45 builds delta the same way. Set bits get
    * consecutive slot numbers and clear bits get -1.
    */
   private byte[] startOffset;
   private byte[] delta;
   private byte tintLightness;
   public int walkBackAnimation;
   public int walkLeftAnimation;
   public int walkRightAnimation;

   /**
    * Sets the defaults that decoding overwrites. Boolean flags that start true are cleared only by
    * their opcodes: 93, 107, 109, 111 and 169. id and context are not set here and must be
    * assigned before the definition is used.
    */
   public NpcDefinition() {
      this.name = "null";
      this.size = -1690840619;
      this.recolorTargets = null;
      this.textureIds = null;
      this.stanceId = 799129853;
      this.tintAmount = 0;
      this.rangeMax = -1197123063;
      this.walkAnimation = -1226765471;
      this.rangeMin = 625322989;
      this.idleAnimationDuplicate = -1361323597;
      this.lightness = -1737724111;
      this.visibleOnMap = true;
      this.fogDistance = -954057527;
      this.scaleXZ = 1732902784;
      this.scaleY = 910525824;
      this.prioritize = false;
      this.isFollower = false;
      this.isHidden = false;
      this.offsetX = 0;
      this.offsetY = 0;
      this.spriteScale = -945207309;
      this.seedOffset = 537547649;
      this.turnSpeed = -68186784;
      this.varbitIdPrimary = 70774261;
      this.varbitIdSecondary = 1169422749;
      this.canRotate = true;
      this.interactable = true;
      this.hasAnimLoop = true;
      this.lightDirX = 0;
      this.lightDirY = 0;
      this.ambientLight = -96;
      this.contrast = -16;
      this.minimapPriority = 0;
      this.varbitIdA = 273231167;
      this.varbitIdB = 1377267175;
      this.varbitIdC = 1213502441;
      this.varbitIdD = 363354277;
      this.brightness = 0;
      this.lightScale = 0;
      this.sizeY = -1876875963;
      this.rotationSpeed = -1506883587;
      this.headIconHeight = -1816293685;
      this.shadowHeight = -198329521;
      this.renderCategory = ScreenSize.DEFAULT;
      this.fadeAlpha = -1432059025;
      this.selectable = -1;
      this.alphaValue = 133354337;
      this.outlineWidth = -986694912;
      this.outlineColor = 1143914752;
      this.fogDensity = 0;
      this.isCollidable = true;
      this.idleAnimation = -1;
      this.walkBackAnimation = -1;
      this.walkLeftAnimation = -1;
      this.walkRightAnimation = -1;
   }

   /**
    * Returns an animated copy of the cached main mesh. It returns null when the variant is
    * missing, when any model part is not yet in the archive, or when any Throwable occurs.
    * stanceOverride is used only when useDefaultStance is false and the override is not -1.
    */
   public final MeshBuffer getAnimatedMesh(AbstractRenderer renderer, int flags, DefinitionCache2 stanceLoader, Splitter.RenderListener vars, Animator primarySeq, Animator secondarySeq, Animator[] extraSeqs, int[] partRotations, int baseRotation, MeshModifiers meshModifiers, int stanceOverride, boolean useDefaultStance) {
      try {
         // A definition with variants renders nothing itself. The chosen child gets the same call,
         // and that child can delegate again if it also has childIds.
         if(this.childIds != null) {
            NpcDefinition variant;
            if((variant = this.resolveVariant(vars)) == null) {
               return null;
            }

            return variant.getAnimatedMesh(renderer, flags, stanceLoader, vars, primarySeq, secondarySeq, extraSeqs, partRotations, baseRotation, meshModifiers, stanceOverride, useDefaultStance);
         }

         // requiredFlags gathers every flag bit the later steps need: the scaling bits and the
         // bits each animator reports.
         int requiredFlags = flags;
         if(-1282053981 * this.scaleY != 128) {
            requiredFlags |= 2;
         }

         if(128 != -2086573057 * this.scaleXZ) {
            requiredFlags |= 5;
         }

         // extraSeqs may hold null slots, which add nothing here and are skipped again when
         // applied.
         int extraCount = extraSeqs != null ? extraSeqs.length : 0;
         for(int i = 0; i < extraCount; ++i) {
            if(extraSeqs[i] != null) {
               requiredFlags |= extraSeqs[i].getRequiredFlags();
            }
         }

         if(primarySeq != null) {
            requiredFlags |= primarySeq.getRequiredFlags();
         }

         if(secondarySeq != null) {
            requiredFlags |= secondarySeq.getRequiredFlags();
         }

         // Cache key combines npc id, renderer and modifier set
         long cacheKey = this.id * -407713023 | 580915349 * renderer.typeId << 16;
         // The modifier id is multiplied as a long and shifted to bit 24 and up. A call without
         // modifiers therefore shares the plain id-and-renderer key.
         if(meshModifiers != null) {
            cacheKey |= meshModifiers.cacheId * -8495627389615588201L << 24;
         }

         MeshBuffer cachedMesh;
         // The cache belongs to the context, so both this lookup and the store further down lock
         // on it.
         synchronized(this.context.slotCache) {
            cachedMesh = (MeshBuffer)this.context.slotCache.get(cacheKey);
         }

         EntityDefinition stance = null;
         // Priority: a caller override when default stance use is off and the override is set;
         // otherwise the definition's own stanceId if set; otherwise no stance.
         if(!useDefaultStance && stanceOverride != -1) {
            stance = stanceLoader.getDefinition(stanceOverride);
         } else if(-1 != 525312939 * this.stanceId) {
            stance = stanceLoader.getDefinition(this.stanceId * 525312939);
         }

         // The mesh is rebuilt when none is cached or the cached one lacks any required bit.
         // Example: cached 0b0110 and required 0b0011 give 0b0010, so it is rebuilt with 0b0111,
         // because the old bits are merged first and earlier callers' needs stay served.
         if(cachedMesh == null || (cachedMesh.getFlags() & requiredFlags) != requiredFlags) {
            if(cachedMesh != null) {
               requiredFlags |= cachedMesh.getFlags();
            }

            // meshFlags adds the recolour (16384), retexture (32768) and tint (524288) bits only
            // for createMesh. The flags stored on the mesh stay requiredFlags.
            int meshFlags = requiredFlags;
            if(this.originalColors != null) {
               meshFlags |= 16384;
            }

            if(this.retextureFrom != null) {
               meshFlags |= 32768;
            }

            if(this.tintAmount != 0) {
               meshFlags |= 524288;
            }

            // Every listed part must be ready before any is loaded, so a partial model is never
            // built or cached. On null nothing is stored, and the next call checks the archive
            // again.
            int[] partIds = meshModifiers != null && meshModifiers.modelIds != null ? meshModifiers.modelIds : this.modelIds;
            boolean missing = false;
            synchronized(this.context.fallbackArchive) {
               for(int i = 0; i < partIds.length; ++i) {
                  if(partIds[i] != -1 && !this.context.fallbackArchive.isFileReady(partIds[i], 0)) {
                     missing = true;
                  }
               }
            }

            if(missing) {
               return null;
            }

            int npcId = -407713023 * this.id;
            Model[] parts = new Model[partIds.length];

            for(int j = 0; j < partIds.length; ++j) {
               if(partIds[j] != -1) {
                  synchronized(this.context.fallbackArchive) {
                     parts[j] = Model.loadModel(this.context.fallbackArchive, partIds[j]);
                  }

                  if(parts[j] != null) {
                     // Parts whose formatVersion is below 13 get applyIdFixes before any offset or
                     // transform.
                     if(parts[j].formatVersion < 13) {
                        parts[j].applyIdFixes();
                     }

                     // Offsets follow the part's position j, so they still apply by position when
                     // modifier model ids replace modelIds.
                     if(this.modelOffsets != null && this.modelOffsets[j] != null) {
                        parts[j].translate(this.modelOffsets[j][0], this.modelOffsets[j][1], this.modelOffsets[j][2]);
                     }

                     // Particle emitters attached to fixed faces of specific npc models
                     Model part = parts[j];
                     // The face indices are fixed, so the model part must have enough faces (at
                     // least 483 for 12930 and 1278 for 21945). Otherwise the array access throws,
                     // and the catch at the end returns null.
                     switch(-407713023 * this.id) {
                        case 12930:
                           part.particleEffects = new ParticleEmitter[2];
                           part.particleEffects[0] = new ParticleEmitter(732, part.faceA[482], part.faceB[482], part.faceC[482], (byte)30);
                           part.particleEffects[1] = new ParticleEmitter(732, part.faceA[70], part.faceB[70], part.faceC[70], (byte)30);
                           break;
                        case 21945:
                           part.particleEffects = new ParticleEmitter[4];
                           part.particleEffects[0] = new ParticleEmitter(200, part.faceA[950], part.faceB[950], part.faceC[950], (byte)30);
                           part.particleEffects[1] = new ParticleEmitter(200, part.faceA[1248], part.faceB[1248], part.faceC[1248], (byte)30);
                           part.particleEffects[2] = new ParticleEmitter(200, part.faceA[1277], part.faceB[1277], part.faceC[1277], (byte)30);
                           part.particleEffects[3] = new ParticleEmitter(200, part.faceA[1013], part.faceB[1013], part.faceC[1013], (byte)30);
                           break;
                        default:
                           break;
                     }

                     // Hard-coded vertical adjustments for specific npc ids
                     if(npcId != 25534 && npcId != 20496 && npcId != 20493) {
                        // The first matching branch wins, and ids that match none are not moved.
                        // Example: npc 29030 is in the list, so each part moves up 12.
                        // buildBaseModel repeats this chain without the +12 list, the 28360..28365
                        // range, the eight listed ids or the -150 ranges, so those npcs differ
                        // between the two builders.
                        if(npcId >= 25909 && npcId <= 25913) {
                           parts[j].translate(0, 200, 0);
                        } else if(npcId == 22055) {
                           parts[j].translate(0, 400, 0);
                        } else if(npcId == 27150) {
                           parts[j].translate(0, -200, 0);
                        } else if(npcId == 26766) {
                           parts[j].translate(0, 100, 0);
                        } else if(Arrays.asList(new Integer[]{29028, 29028, 29027, 29029, 29030, 29031, 29032, 29034, 29033, 29046, 29048, 29047, 29042, 29042, 29041, 29043, 29044, 29045}).contains(npcId)) {
                           parts[j].translate(0, 12, 0);
                        } else if(npcId >= 29460 && npcId <= 29464 || npcId >= 29434 && npcId <= 29436 || npcId >= 29446 && npcId <= 29451 || npcId >= 29454 && npcId <= 29455 || npcId >= 29425 && npcId <= 29432 || npcId >= 28360 && npcId <= 28365 || Arrays.asList(new Integer[]{29035, 29036, 29037, 29038, 29021, 29022, 29023, 29024}).contains(npcId)) {
                           parts[j].translate(0, -50, 0);
                        } else if(npcId >= 27882 && npcId <= 27892 || npcId >= 27850 && npcId <= 27855) {
                           parts[j].translate(0, -150, 0);
                        }
                     } else {
                        parts[j].translate(0, -200, 0);
                     }
                  }
               }
            }

            // Stance entry i applies to part i only when that part exists, and entries beyond the
            // part count are ignored. Rotations are multiplied by 8 by the shift (raw 16 becomes
            // 128) and are applied before the translation.
            if(stance != null && stance.keyframeTransforms != null) {
               for(int i = 0; i < stance.keyframeTransforms.length; ++i) {
                  if(i < parts.length && null != parts[i]) {
                     int tx = 0;
                     int ty = 0;
                     int tz = 0;
                     int rx = 0;
                     int ry = 0;
                     int rz = 0;
                     if(null != stance.keyframeTransforms[i]) {
                        tx = stance.keyframeTransforms[i][0];
                        ty = stance.keyframeTransforms[i][1];
                        tz = stance.keyframeTransforms[i][2];
                        rx = stance.keyframeTransforms[i][3] << 3;
                        ry = stance.keyframeTransforms[i][4] << 3;
                        rz = stance.keyframeTransforms[i][5] << 3;
                     }

                     if(rx != 0 || ry != 0 || rz != 0) {
                        parts[i].rotate(rx, ry, rz);
                     }

                     if(tx != 0 || ty != 0 || tz != 0) {
                        parts[i].translate(tx, ty, tz);
                     }
                  }
               }
            }

            Model npcModel;
            // A single part is used as the model directly; several parts are merged into a new
            // Model.
            if(1 == parts.length) {
               npcModel = parts[0];
            } else {
               npcModel = new Model(parts, parts.length);
            }

            if(npcId == 16032) {
               npcModel.addTextureTriangle(new int[]{924, 918, 922, 10314}, ClientConstants.baseTextureId + 59);
            }

            // textureIds is indexed by the same position as recolorTargets and must be at least as
            // long. setAllTextures supplies six ids.
            if(this.recolorTargets != null) {
               for(int tex = 0; tex < this.recolorTargets.length; ++tex) {
                  npcModel.addTextureTriangle(new int[]{this.recolorTargets[tex]}, this.textureIds[tex]);
               }
            }

            // With the default offsets of 0, the origin passed is 64 and 850; opcodes 100 and 101
            // shift these by signed bytes.
            cachedMesh = renderer.createMesh(npcModel, meshFlags, 299909243 * this.context.epoch, -335572127 * this.offsetX + 64, 850 + -1208973327 * this.offsetY);
            if(this.originalColors != null) {
               short[] recolors;
               // A modifier's recolour array replaces modifiedColors for this build only. The
               // definition's own arrays are left unchanged.
               if(meshModifiers != null && meshModifiers.recolors != null) {
                  recolors = meshModifiers.recolors;
               } else {
                  recolors = this.modifiedColors;
               }

               // Where paletteIndices has an entry, the shared palette replaces the modifiedColors
               // value for that index. Entries past its length fall back to recolors.
               for(int i = 0; i < this.originalColors.length; ++i) {
                  if(this.paletteIndices != null && i < this.paletteIndices.length) {
                     cachedMesh.recolor(this.originalColors[i], colorPalette[this.paletteIndices[i] & 255]);
                  } else {
                     // A modifier recolors array must be at least as long as originalColors.
                     cachedMesh.recolor(this.originalColors[i], recolors[i]);
                  }
               }
            }

            if(this.retextureFrom != null) {
               short[] retextures;
               if(meshModifiers != null && meshModifiers.retextures != null) {
                  retextures = meshModifiers.retextures;
               } else {
                  retextures = this.retextureTo;
               }

               for(int i = 0; i < this.retextureFrom.length; ++i) {
                  cachedMesh.retexture(this.retextureFrom[i], retextures[i]);
               }
            }

            // tintAmount is a signed byte; & 255 passes it on as 0..255.
            if(this.tintAmount != 0) {
               cachedMesh.applyTint(this.tintHue, this.tintSaturation, this.tintLightness, this.tintAmount & 255);
            }

            // Only requiredFlags is stored, so the recolour, retexture and tint bits never enter
            // the test that decides whether to rebuild.
            cachedMesh.setFlags(requiredFlags);
            synchronized(this.context.slotCache) {
               this.context.slotCache.put(cachedMesh, cacheKey);
            }
         }

         // Animations and scaling work on this copy, so the cached mesh stays in its base pose for
         // the next caller.
         MeshBuffer mesh = cachedMesh.copy((byte)4, requiredFlags, true);
         boolean hasRotations = false;
         // partRotations needs at least 12 entries when non-null. A -1 entry leaves that part
         // group unrotated, and only a non -1 entry enables the rotation passes.
         if(partRotations != null) {
            for(int i = 0; i < 12; ++i) {
               if(-1 != partRotations[i]) {
                  hasRotations = true;
               }
            }
         }

         Matrix44[] stanceTransforms = null;
         if(stance != null) {
            stanceTransforms = stance.buildTransforms((byte)22);
         }

         // With part rotations, the steps run in order: stance transforms (true pass), extra
         // sequences, per-part yaw, then stance transforms again (false pass). Part group i is
         // selected by mask bit 1 << i.
         if(hasRotations && stanceTransforms != null) {
            for(int i = 0; i < 12; ++i) {
               if(stanceTransforms[i] != null) {
                  mesh.applyTransform(stanceTransforms[i], 1 << i, true);
               }
            }
         }

         // Extra sequence i works on part group mask 1 << i. Example: index 2 gets mask 4.
         int seqIndex = 0;
         int mask = 1;
         while(seqIndex < extraCount) {
            if(extraSeqs[seqIndex] != null) {
               extraSeqs[seqIndex].apply(mesh, mask);
            }

            ++seqIndex;
            mask <<= 1;
         }

         if(hasRotations) {
            for(seqIndex = 0; seqIndex < 12; ++seqIndex) {
               if(-1 != partRotations[seqIndex]) {
                  // The angle is 14-bit and wraps. Example: 100 - 16300 = -16200, and & 16383
                  // gives 184. The rotation is about the y axis.
                  mask = partRotations[seqIndex] - baseRotation & 16383;
                  Matrix44 rotation;
                  (rotation = new Matrix44()).setRotation(0.0F, 1.0F, 0.0F, TrigConstants.angleToRadians(mask));
                  mesh.applyTransform(rotation, 1 << seqIndex, false);
               }
            }
         }

         if(hasRotations && stanceTransforms != null) {
            for(seqIndex = 0; seqIndex < 12; ++seqIndex) {
               if(stanceTransforms[seqIndex] != null) {
                  mesh.applyTransform(stanceTransforms[seqIndex], 1 << seqIndex, false);
               }
            }
         }

         // A skeletal primary wins even when a secondary is present. A skeletal secondary is used
         // next. Two keyframe sequences are blended, and a single one is applied alone.
         boolean primarySkeletal = primarySeq != null && primarySeq.frameSet != null && primarySeq.frameSet.vertexGroupCount > 0;
         boolean secondarySkeletal = secondarySeq != null && secondarySeq.frameSet != null && secondarySeq.frameSet.vertexGroupCount > 0;
         if(primarySkeletal) {
            primarySeq.applySkeletal(mesh);
         } else if(secondarySkeletal) {
            secondarySeq.applySkeletal(mesh);
         } else if(primarySeq != null && secondarySeq != null) {
            FloorItemLocator.blendSequences(mesh, primarySeq, secondarySeq);
         } else if(primarySeq != null) {
            primarySeq.apply(mesh, 0);
         } else if(secondarySeq != null) {
            secondarySeq.apply(mesh, 0);
         }

         // Scaling comes after all animation, and the x and z axes share scaleXZ.
         if(-2086573057 * this.scaleXZ != 128 || 128 != -1282053981 * this.scaleY) {
            mesh.scale(this.scaleXZ * -2086573057, this.scaleY * -1282053981, this.scaleXZ * -2086573057);
         }

         // The returned copy carries only the caller's flags, not the accumulated ones.
         mesh.setFlags(flags);
         return mesh;
      } catch (Throwable e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Builds an unanimated Model from modelIds with offsets, the per-id height shifts and texture
    * triangles. It uses no modifiers, stance, recolour or cache, and returns null if any listed
    * part is not yet in the archive.
    */
   public final Model buildBaseModel() {
      int[] partIds = this.modelIds;
      boolean missing = false;
      synchronized(this.context.fallbackArchive) {
         for(int i = 0; i < partIds.length; ++i) {
            if(partIds[i] != -1 && !this.context.fallbackArchive.isFileReady(partIds[i], 0)) {
               missing = true;
            }
         }
      }

      if(missing) {
         return null;
      }

      Model[] parts = new Model[partIds.length];

      for(int i = 0; i < partIds.length; ++i) {
         if(partIds[i] != -1) {
            synchronized(this.context.fallbackArchive) {
               parts[i] = Model.loadModel(this.context.fallbackArchive, partIds[i]);
            }

            if(parts[i] != null) {
               if(parts[i].formatVersion < 13) {
                  parts[i].applyIdFixes();
               }

               if(this.modelOffsets != null && this.modelOffsets[i] != null) {
                  parts[i].translate(this.modelOffsets[i][0], this.modelOffsets[i][1], this.modelOffsets[i][2]);
               }

               int npcId;
               // This chain lacks several of the branches getAnimatedMesh applies, so the two
               // builders place some npcs at different heights.
               if((npcId = -407713023 * this.id) != 25534 && npcId != 20496 && npcId != 20493) {
                  if(npcId >= 25909 && npcId <= 25913) {
                     parts[i].translate(0, 200, 0);
                  } else if(npcId == 22055) {
                     parts[i].translate(0, 400, 0);
                  } else if(npcId == 27150) {
                     parts[i].translate(0, -200, 0);
                  } else if(npcId == 26766) {
                     parts[i].translate(0, 100, 0);
                  } else if(npcId >= 29460 && npcId <= 29464 || npcId >= 29434 && npcId <= 29436 || npcId >= 29446 && npcId <= 29451 || npcId >= 29454 && npcId <= 29455 || npcId >= 29425 && npcId <= 29432) {
                     parts[i].translate(0, -50, 0);
                  }
               } else {
                  parts[i].translate(0, -200, 0);
               }
            }
         }
      }

      Model model;
      if(1 == parts.length) {
         model = parts[0];
      } else {
         model = new Model(parts, parts.length);
      }

      if(-407713023 * this.id == 16032) {
         model.addTextureTriangle(new int[]{924, 918, 922, 10314}, ClientConstants.baseTextureId + 59);
      }

      if(this.recolorTargets != null) {
         for(int tex = 0; tex < this.recolorTargets.length; ++tex) {
            model.addTextureTriangle(new int[]{this.recolorTargets[tex]}, this.textureIds[tex]);
         }
      }

      return model;
   }

   /**
    * Builds the alternate mesh from altModelIds or modifier model ids and caches it in tempCache
    * under the same key scheme as the main mesh. It returns null when neither id source exists,
    * when the variant is missing, or when any part is not ready.
    */
   public final MeshBuffer getAltMesh(AbstractRenderer renderer, int flags, Splitter.RenderListener vars, Animator animator, MeshModifiers meshModifiers) {
      try {
         if(this.childIds != null) {
            NpcDefinition variant;
            if((variant = this.resolveVariant(vars)) == null) {
               return null;
            }

            return variant.getAltMesh(renderer, flags, vars, animator, meshModifiers);
         }

         // Modifier model ids alone are enough, even when the definition has no alternate models.
         if(this.altModelIds == null && (meshModifiers == null || meshModifiers.modelIds == null)) {
            return null;
         }

         int requiredFlags = flags;
         if(animator != null) {
            requiredFlags |= animator.getRequiredFlags();
         }

         long cacheKey = this.id * -407713023 | 580915349 * renderer.typeId << 16;
         if(meshModifiers != null) {
            cacheKey |= -8495627389615588201L * meshModifiers.cacheId << 24;
         }

         MeshBuffer meshRasterizer;
         synchronized(this.context.tempCache) {
            meshRasterizer = (MeshBuffer)this.context.tempCache.get(cacheKey);
         }

         if(meshRasterizer == null || (meshRasterizer.getFlags() & requiredFlags) != requiredFlags) {
            if(meshRasterizer != null) {
               requiredFlags |= meshRasterizer.getFlags();
            }

            int meshFlags = requiredFlags;
            if(this.originalColors != null) {
               meshFlags |= 16384;
            }

            if(this.retextureFrom != null) {
               meshFlags |= 32768;
            }

            if(this.tintAmount != 0) {
               meshFlags |= 524288;
            }

            int[] partIds = meshModifiers != null && meshModifiers.modelIds != null ? meshModifiers.modelIds : this.altModelIds;
            boolean missing = false;
            synchronized(this.context.fallbackArchive) {
               for(int i = 0; i < partIds.length; ++i) {
                  // No -1 check here, so every id must be loadable.
                  if(!this.context.fallbackArchive.isFileReady(partIds[i], 0)) {
                     missing = true;
                  }
               }
            }

            if(missing) {
               return null;
            }

            Model[] parts = new Model[partIds.length];
            int index;
            synchronized(this.context.fallbackArchive) {
               for(int i = 0; i < partIds.length; ++i) {
                  parts[i] = Model.loadModel(this.context.fallbackArchive, partIds[i]);
               }

               index = 0;
            }

            // Loading happens under the archive lock, but the format fixes run after it is
            // released.
            for(; index < partIds.length; ++index) {
               if(null != parts[index] && parts[index].formatVersion < 13) {
                  parts[index].applyIdFixes();
               }
            }

            Model model;
            if(parts.length == 1) {
               model = parts[0];
            } else {
               model = new Model(parts, parts.length);
            }

            // The origin is fixed at 64 and 768 and ignores offsetX and offsetY, unlike the main
            // mesh.
            meshRasterizer = renderer.createMesh(model, meshFlags, this.context.epoch * 299909243, 64, 768);
            if(this.originalColors != null) {
               short[] recolors;
               if(meshModifiers != null && meshModifiers.recolors != null) {
                  recolors = meshModifiers.recolors;
               } else {
                  recolors = this.modifiedColors;
               }

               for(int i = 0; i < this.originalColors.length; ++i) {
                  if(this.paletteIndices != null && i < this.paletteIndices.length) {
                     meshRasterizer.recolor(this.originalColors[i], colorPalette[this.paletteIndices[i] & 255]);
                  } else {
                     meshRasterizer.recolor(this.originalColors[i], recolors[i]);
                  }
               }
            }

            if(this.retextureFrom != null) {
               short[] retextures;
               if(meshModifiers != null && meshModifiers.retextures != null) {
                  retextures = meshModifiers.retextures;
               } else {
                  retextures = this.retextureTo;
               }

               for(int i = 0; i < this.retextureFrom.length; ++i) {
                  meshRasterizer.retexture(this.retextureFrom[i], retextures[i]);
               }
            }

            if(this.tintAmount != 0) {
               meshRasterizer.applyTint(this.tintHue, this.tintSaturation, this.tintLightness, this.tintAmount & 255);
            }

            meshRasterizer.setFlags(requiredFlags);
            synchronized(this.context.tempCache) {
               this.context.tempCache.put(meshRasterizer, cacheKey);
            }
         }

         // Only an animator triggers a copy. Without one, the cached instance itself is returned
         // after its flags are set to the caller's.
         if(animator != null) {
            meshRasterizer = meshRasterizer.copy((byte)1, requiredFlags, true);
            animator.apply(meshRasterizer, 0);
         }

         meshRasterizer.setFlags(flags);
         return meshRasterizer;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "uu.k()");
      }
   }

   /**
    * Reports whether every modelIds entry is already in the archive; null modelIds counts as
    * ready. Unlike the mesh builders, it has no -1 skip and takes no archive lock.
    */
   public final boolean areModelsReady() {
      try {
         if(this.modelIds == null) {
            return true;
         } else {
            boolean ready = true;
            int[] ids = this.modelIds;

            for(int i = 0; i < ids.length; ++i) {
               int modelId = ids[i];
               if(!this.context.fallbackArchive.isFileReady(modelId, 0)) {
                  ready = false;
               }
            }

            return ready;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "uu.d()");
      }
   }

   /**
    * Returns the opcode 249 integer stored under key, read through -774922497, or defaultValue
    * when there are no params or no entry. A string entry under key fails the cast and is rethrown
    * wrapped.
    */
   public final int getIntParam(int key, int defaultValue) {
      try {
         if(this.params == null) {
            return defaultValue;
         } else {
            IntParam param;
            if((param = (IntParam)this.params.get(key)) == null) {
               return defaultValue;
            } else {
               return param.intValue * -774922497;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "uu.u()");
      }
   }

   /**
    * Picks the child definition by varbit value, else by varp value, else index -1. childIds must
    * be non-null. Example with five slots: index 2 loads slot 2, while index 7 or -1 loads the
    * fallback in slot 4, or returns null if that slot is -1.
    */
   public final NpcDefinition resolveVariant(Splitter.RenderListener vars) {
      try {
         int index = -1;
         if(this.varbitIdPrimary * 677538211 != -1) {
            index = vars.getVarbitValue(677538211 * this.varbitIdPrimary);
         } else if(this.varbitIdSecondary * -1248679093 != -1) {
            index = vars.getVarpValue(this.varbitIdSecondary * -1248679093);
         }

         // Ids at or above the limit ignore the var value and always take slot length - 2, the
         // last regular child.
         if(-407713023 * this.id >= ClientConstants.npcIdLimit) {
            index = this.childIds.length - 2;
         }

         if(index < 0 || index >= this.childIds.length - 1 || -1 == this.childIds[index]) {
            int fallbackId;
            if((fallbackId = this.childIds[this.childIds.length - 1]) != -1) {
               return this.context.loadNpcDefinition(fallbackId);
            }

            return null;
         } else {
            return this.context.loadNpcDefinition(this.childIds[index]);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "uu.r()");
      }
   }

   /**
    * Runs the same slot choice as resolveVariant without loading anything. It skips the id-limit
    * override, so ids at or above the limit may get a different answer here.
    */
   public final boolean isVariantAvailable(Splitter.RenderListener vars) {
      try {
         if(this.childIds == null) {
            return true;
         } else {
            int index = -1;
            if(-1 != this.varbitIdPrimary * 677538211) {
               index = vars.getVarbitValue(677538211 * this.varbitIdPrimary);
            } else if(-1248679093 * this.varbitIdSecondary != -1) {
               index = vars.getVarpValue(-1248679093 * this.varbitIdSecondary);
            }

            if(index >= 0 && index < this.childIds.length - 1 && this.childIds[index] != -1) {
               return true;
            } else {
               int fallbackId = this.childIds[this.childIds.length - 1];
               return -1 != fallbackId;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "uu.q()");
      }
   }

   /**
    * Without variants, tests the definition's own varbit A, C and D fields. With variants, tests
    * only each non -1 child, loading each one, and stops at the first child that has any of the
    * three set.
    */
   public final boolean hasVarbitTransform() {
      try {
         if(this.childIds == null) {
            return -1 != this.varbitIdA * 1945943361 || -1 != 1105496999 * this.varbitIdC || -1390399277 * this.varbitIdD != -1;
         } else {
            for(int i = 0; i < this.childIds.length; ++i) {
               if(-1 != this.childIds[i]) {
                  NpcDefinition child = this.context.loadNpcDefinition(this.childIds[i]);
                  if(1945943361 * child.varbitIdA != -1 || -1 != child.varbitIdC * 1105496999 || child.varbitIdD * -1390399277 != -1) {
                     return true;
                  }
               }
            }

            return false;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "uu.n()");
      }
   }

   // Reads the data of a single definition opcode from the stream
   public final void decodeOpcode(ByteStream stream, int opcode) {
      // Opcodes not listed read nothing and change nothing.
      try {
         if(opcode == 1) {
            // Counts are unsigned bytes, so at most 255 model ids.
            int count = stream.readUnsignedByte();
            this.modelIds = new int[count];

            for(int i = 0; i < count; ++i) {
               this.modelIds[i] = stream.readBigSmart();
            }
         } else if(opcode == 2) {
            this.name = stream.readString(-1611525197);
         } else if(12 == opcode) {
            this.size = stream.readUnsignedByte() * -1690840619;
         } else if(opcode >= 30 && opcode < 35) {
            // options must already be allocated with at least 5 slots; it is not created here.
            this.options[opcode - 30] = stream.readString(-329838492);
         } else if(opcode == 40) {
            int count = stream.readUnsignedByte();
            this.originalColors = new short[count];
            this.modifiedColors = new short[count];

            for(int i = 0; i < count; ++i) {
               // Each unsigned short is stored as a short: 40000 keeps its bits but reads back
               // negative.
               this.originalColors[i] = (short)stream.readUnsignedShort();
               this.modifiedColors[i] = (short)stream.readUnsignedShort();
            }
         } else if(opcode == 41) {
            int count = stream.readUnsignedByte();
            this.retextureFrom = new short[count];
            this.retextureTo = new short[count];

            for(int i = 0; i < count; ++i) {
               this.retextureFrom[i] = (short)stream.readUnsignedShort();
               this.retextureTo[i] = (short)stream.readUnsignedShort();
            }
         } else if(opcode == 42) {
            int count = stream.readUnsignedByte();
            this.paletteIndices = new byte[count];

            for(int i = 0; i < count; ++i) {
               this.paletteIndices[i] = stream.readByte();
            }
         } else if(opcode == 44) {
            // Bit mask: each set bit gets the next slot index, unset bits get -1
            int mask = (short)stream.readUnsignedShort();
            // length is one past the highest set bit. Example: mask 0b1011 gives length 4 and
            // slots [0, 1, -1, 2]. A mask with bit 15 set becomes negative through the short cast,
            // so the loop never runs and the array is empty.
            int length = 0;

            for(int bits = mask; bits > 0; bits >>= 1) {
               ++length;
            }

            this.startOffset = new byte[length];
            byte slot = 0;

            for(int i = 0; i < length; ++i) {
               if((mask & 1 << i) > 0) {
                  this.startOffset[i] = slot;
                  ++slot;
               } else {
                  this.startOffset[i] = -1;
               }
            }
         } else if(45 == opcode) {
            // Same bit-mask scheme as opcode 44, stored in delta.
            int mask = (short)stream.readUnsignedShort();
            int length = 0;

            for(int bits = mask; bits > 0; bits >>= 1) {
               ++length;
            }

            this.delta = new byte[length];
            byte slot = 0;

            for(int i = 0; i < length; ++i) {
               if((mask & 1 << i) > 0) {
                  this.delta[i] = slot;
                  ++slot;
               } else {
                  this.delta[i] = -1;
               }
            }
         } else if(opcode == 60) {
            int count = stream.readUnsignedByte();
            this.altModelIds = new int[count];

            for(int i = 0; i < count; ++i) {
               this.altModelIds[i] = stream.readBigSmart();
            }
         } else if(opcode == 93) {
            this.visibleOnMap = false;
         } else if(opcode == 95) {
            this.fogDistance = stream.readUnsignedShort() * 954057527;
         } else if(opcode == 97) {
            this.scaleXZ = stream.readUnsignedShort() * -1227975681;
         } else if(98 == opcode) {
            this.scaleY = stream.readUnsignedShort() * 745310987;
         } else if(opcode == 99) {
            this.prioritize = true;
         } else if(opcode == 100) {
            this.offsetX = stream.readByte() * 2012631201;
         } else if(101 == opcode) {
            this.offsetY = stream.readByte() * 1653976405;
         } else if(opcode == 102) {
            this.spriteScale = stream.readUnsignedShort() * 945207309;
         } else if(103 == opcode) {
            this.turnSpeed = stream.readUnsignedShort() * -1075872661;
         } else if(opcode == 106 || 118 == opcode) {
            // Opcodes 106 and 118 share this layout. Only 118 reads a fallback id, so 106 leaves
            // the fallback slot at -1.
            this.varbitIdPrimary = stream.readUnsignedShort() * -70774261;
            if(677538211 * this.varbitIdPrimary == 65535) {
               this.varbitIdPrimary = 70774261;
            }

            this.varbitIdSecondary = stream.readUnsignedShort() * -1169422749;
            if(this.varbitIdSecondary * -1248679093 == 65535) {
               this.varbitIdSecondary = 1169422749;
            }

            int fallbackId = -1;
            if(opcode == 118 && (fallbackId = stream.readUnsignedShort()) == 65535) {
               fallbackId = -1;
            }

            int count = stream.readUnsignedByte();
            this.childIds = new int[count + 2];

            // Uses <=, so count + 1 ids are read into slots 0..count, and the fallback fills the
            // last slot.
            for(int i = 0; i <= count; ++i) {
               this.childIds[i] = stream.readUnsignedShort();
               if(65535 == this.childIds[i]) {
                  this.childIds[i] = -1;
               }
            }

            this.childIds[count + 1] = fallbackId;
         } else if(opcode == 107) {
            this.canRotate = false;
         } else if(opcode == 109) {
            this.interactable = false;
         } else if(111 == opcode) {
            this.hasAnimLoop = false;
         } else if(opcode == 113) {
            this.lightDirX = (short)stream.readUnsignedShort();
            this.lightDirY = (short)stream.readUnsignedShort();
         } else if(114 == opcode) {
            this.ambientLight = stream.readByte();
            this.contrast = stream.readByte();
         } else if(119 == opcode) {
            this.minimapPriority = stream.readByte();
         } else if(opcode == 121) {
            // Sized from modelIds, so opcode 1 must come first and every part index read must be
            // below its length.
            this.modelOffsets = new int[this.modelIds.length][];
            int count = stream.readUnsignedByte();

            for(int i = 0; i < count; ++i) {
               int partIndex = stream.readUnsignedByte();
               int[] offset = new int[3];
               this.modelOffsets[partIndex] = offset;
               offset[0] = stream.readByte();
               offset[1] = stream.readByte();
               offset[2] = stream.readByte();
            }
         } else if(opcode == 122) {
            this.rotationSpeed = stream.readBigSmart() * 1506883587;
         } else if(opcode == 123) {
            this.headIconHeight = stream.readUnsignedShort() * 1816293685;
         } else if(opcode == 125) {
            // The signed byte picks the entry through findByIndex over the equipment-slot list.
            this.renderCategory = (ScreenSize)ZeroDefaultSetting.findByIndex(PathRoute.getEquipmentSlots(), stream.readByte());
         } else if(127 == opcode) {
            this.stanceId = stream.readUnsignedShort() * -799129853;
         } else if(128 == opcode) {
            // The result is dropped, but the call still consumes one byte and keeps the stream
            // aligned.
            ZeroDefaultSetting.findByIndex(ConfigRegistry.getEntries(), stream.readUnsignedByte());
         } else if(opcode == 134) {
            this.varbitIdA = stream.readUnsignedShort() * -273231167;
            if(65535 == this.varbitIdA * 1945943361) {
               this.varbitIdA = 273231167;
            }

            this.varbitIdB = stream.readUnsignedShort() * -1377267175;
            if(65535 == this.varbitIdB * -904091095) {
               this.varbitIdB = 1377267175;
            }

            this.varbitIdC = stream.readUnsignedShort() * -1213502441;
            if(65535 == 1105496999 * this.varbitIdC) {
               this.varbitIdC = 1213502441;
            }

            this.varbitIdD = stream.readUnsignedShort() * -363354277;
            if(this.varbitIdD * -1390399277 == 65535) {
               this.varbitIdD = 363354277;
            }

            this.brightness = stream.readUnsignedByte() * 203494719;
         } else if(opcode == 135 || 136 == opcode) {
            // Opcodes 135 and 136 write the same two fields, so whichever comes later wins.
            this.rangeMin = stream.readUnsignedByte() * -625322989;
            this.rangeMax = stream.readUnsignedShort() * 1197123063;
         } else if(opcode == 137) {
            this.lightness = stream.readUnsignedShort() * 1737724111;
         } else if(opcode == 138) {
            this.seedOffset = stream.readBigSmart() * -537547649;
         } else if(opcode == 140) {
            this.sizeY = stream.readUnsignedByte() * -462121541;
         } else if(opcode == 141) {
            this.isHidden = true;
         } else if(opcode == 142) {
            this.fadeAlpha = stream.readUnsignedShort() * 1432059025;
         } else if(143 == opcode) {
            this.isFollower = true;
         } else if(opcode >= 150 && opcode < 155) {
            // The string is read even when it is then cleared, which keeps the stream position
            // correct while the context is not ready.
            this.options[opcode - 150] = stream.readString(1280562882);
            if(!this.context.ready) {
               this.options[opcode - 150] = null;
            }
         } else if(opcode == 155) {
            this.tintHue = stream.readByte();
            this.tintSaturation = stream.readByte();
            this.tintLightness = stream.readByte();
            // All four are signed bytes. A nonzero tintAmount turns on the tint step in both mesh
            // builders.
            this.tintAmount = stream.readByte();
         } else if(158 == opcode) {
            // Opcodes 158 and 159 both set selectable, so the later one wins.
            this.selectable = 1;
         } else if(opcode == 159) {
            this.selectable = 0;
         } else if(opcode == 160) {
            int count = stream.readUnsignedByte();
            this.chatheadIds = new int[count];

            for(int i = 0; i < count; ++i) {
               this.chatheadIds[i] = stream.readUnsignedShort();
            }
         } else if(opcode == 162) {
            this.isAbsolute = true;
         } else if(opcode == 163) {
            this.alphaValue = stream.readUnsignedByte() * -133354337;
         } else if(164 == opcode) {
            this.outlineWidth = stream.readUnsignedShort() * -138072005;
            this.outlineColor = stream.readUnsignedShort() * 1615081153;
         } else if(165 == opcode) {
            this.fogDensity = stream.readUnsignedByte() * -1027847229;
         } else if(168 == opcode) {
            this.lightScale = stream.readUnsignedByte() * -2143657709;
         } else if(opcode == 169) {
            this.isCollidable = false;
         } else if(opcode >= 170 && opcode < 176) {
            // Created lazily on the first override opcode, with all six slots starting at -1.
            if(this.animationOverrides == null) {
               this.animationOverrides = new int[6];
               Arrays.fill(this.animationOverrides, -1);
            }

            int overrideId;
            // The short cast makes 65535 read as -1, and 32768..65534 become negative ids.
            if((overrideId = (short)stream.readUnsignedShort()) == 65535) {
               overrideId = -1;
            }

            this.animationOverrides[opcode - 170] = overrideId;
         } else if(249 == opcode) {
            int count = stream.readUnsignedByte();
            // The table is created only on the first opcode 249 and sized from that count; a later
            // 249 adds to it.
            if(this.params == null) {
               int capacity = BufferPool.nextPowerOfTwo(count);
               this.params = new LongHashTable(capacity);
            }

            for(int i = 0; i < count; ++i) {
               // A flag byte of 1 means a string value, and any other value means a four-byte int.
               boolean isString = stream.readUnsignedByte() == 1;
               int key = stream.readMedium();
               LinkedNode param;
               if(isString) {
                  param = new ObjectWrapper(stream.readString(1107258472));
               } else {
                  param = new IntParam(stream.readInt());
               }

               this.params.put(param, key);
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "uu.f()");
      }
   }

   /**
    * Mirror of getIntParam for string values. An integer entry under key fails the cast to
    * ObjectWrapper.
    */
   public final String getStringParam(int key, String defaultValue) {
      try {
         if(this.params == null) {
            return defaultValue;
         } else {
            ObjectWrapper param;
            if((param = (ObjectWrapper)this.params.get(key)) == null) {
               return defaultValue;
            } else {
               return (String)param.value;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "uu.x()");
      }
   }

   /**
    * Passes the definition's own stance with useDefaultStance true, so getAnimatedMesh takes its
    * default-stance branch and no caller override can apply.
    */
   public final MeshBuffer getStanceMesh(AbstractRenderer renderer, int flags, DefinitionCache2 stanceLoader, Splitter.RenderListener vars, Animator primarySeq, Animator secondarySeq, Animator[] extraSeqs, int[] partRotations, int baseRotation, MeshModifiers meshModifiers) {
      try {
         return this.getAnimatedMesh(renderer, flags, stanceLoader, vars, primarySeq, secondarySeq, extraSeqs, partRotations, baseRotation, meshModifiers, this.stanceId * 525312939, true);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "uu.p()");
      }
   }

   /**
    * Case-insensitive match against the action slots, skipping nulls. options itself must not be
    * null.
    */
   private boolean hasAction(String action) {
      String[] options;
      int length = (options = this.options).length;
      for(int i = 0; i < length; ++i) {
         String option;
         if((option = options[i]) != null && option.equalsIgnoreCase(action)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Both options must be present, and each may be spelled with a hyphen or a space.
    */
   public final boolean canTalkAndPickUp() {
      return (this.hasAction("talk-to") || this.hasAction("talk to")) && (this.hasAction("pick-up") || this.hasAction("pick up"));
   }

   /**
    * Fills six texture ids with tid. The builders index textureIds by each pids position, so pids
    * should have at most six entries.
    */
   public final void setAllTextures(int[] pids, int tid) {
      int[] tids = new int[6];
      for (int i = 0; i < 6; i++) tids[i] = tid;
      setTextureMap(pids, tids);
   }

   /**
    * Stores the caller's arrays as given; later changes the caller makes to them show up in the
    * next mesh built.
    */
   public final void setTextureMap(int[] pids, int[] tids) {
      this.recolorTargets = pids;
      this.textureIds = tids;
   }

   /**
    * Replaces the recolour pairs: each colour in from is drawn as the colour at the same index in
    * to.
    */
   public final void setRecolors(int[] from, int[] to) {
      this.originalColors = new short[from.length];
      // Each array takes its own length. to must be at least as long as from wherever
      // paletteIndices does not cover an index, and values are cut to 16 bits.
      this.modifiedColors = new short[to.length];
      for (int i = 0; i < from.length; i++) {
         this.originalColors[i] = (short) from[i];
      }
      for (int i = 0; i < to.length; i++) {
         this.modifiedColors[i] = (short) to[i];
      }
   }

   /**
    * Adds recolour pairs on top of the existing ones: each listed colour is drawn as the
    * replacement colour (NpcPatcher).
    */
   public final void replaceColors(int[] colors, int replacement) {
      // The existing pairs are kept in front. Example: two existing pairs plus colors {a, b} give
      // four pairs, with slots 2 and 3 mapped to replacement. modifiedColors must be at least as
      // long as originalColors here.
      int base = this.originalColors == null ? 0 : this.originalColors.length;
      short[] from = new short[base + colors.length];
      short[] to = new short[base + colors.length];
      if (base > 0) {
         System.arraycopy(this.originalColors, 0, from, 0, base);
         System.arraycopy(this.modifiedColors, 0, to, 0, base);
      }
      for (int i = 0; i < colors.length; i++) {
         from[base + i] = (short) colors[i];
         to[base + i] = (short) replacement;
      }
      this.originalColors = from;
      this.modifiedColors = to;
   }

   // The names callers use for getStringParam, resolveVariant and isFollower.
   public final String getTextParam(int key, String defaultValue) {
      return this.getStringParam(key, defaultValue);
   }

   public final NpcDefinition transform(Splitter.RenderListener vars) {
      return this.resolveVariant(vars);
   }

   public final boolean isPet() {
      return this.isFollower;
   }

   // Stand-in: the model summary NpcPatcher's dump prints is not built in this half; it prints
   // "none".
   public final com.game.ModelData getModel() {
      return null;
   }

   // Read by the callers named; set by the decoding of the missing half.
   /** Whether the options come first (NpcPatcher). */
   public int optionsFirst;
   /** Render priority flags of GameClient's NPC ordering. */
   public boolean attackable;
   /**
    * Neither this field nor interactive is set or read anywhere in this class.
    */
   public boolean clickable;
   public boolean interactive;
   /** Equipment slots (GameUtil). */
   public int[] slots;
   /** Spawn flags; bit 1 lets MapRegion spawn the NPC. */
   public int spawnFlags;
   /** Whether the NPC's speed varies (LocationInfo). */
   public boolean variableSpeed;

   // ---- members other parts' callers use (added by plugins) ----
   /** Whether the NPC is a follower (opcode 143): a pet, whose examine option stays (NewsFetcher). */
   public final boolean isFollower() {
      return this.isFollower;
   }

   /** The name NpcIndicatorsPlugin asks by whether an NPC is a pet whose perks it may show. */
   public final boolean isVisible() {
      return this.isFollower;
   }
}
