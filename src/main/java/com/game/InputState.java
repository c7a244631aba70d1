package com.game;

import com.rs.GameClient;
import com.rs.NpcType;

/**
 * One pass of a shader technique (its vertex and fragment program names, their defines and the
 * pass text), together with the ground height lookup the scene code shares and the stack amount
 * text of item icons.
 */
public final class InputState {

    public String vertexName;
    public String fragmentName;
    public ShaderDefine[] vertexDefines;
    public ShaderDefine[] fragmentDefines;
    public String text;

    static int counter;

    /**
     * The ground height at a point of the current scene (x and z in scene units, 512 a tile),
     * interpolated between the corners of its tile. Under a bridge the level above is used, as
     * the bridge is what stands there. Outside the scene the height is 0.
     */
    public static int getTileHeight(int x, int z, int plane) {
        SceneRenderer2 scene = GameClient.worldScene.getScene();
        // Shifting by 9 gives the tile, at 512 units a tile: x 1300 is tile 2. A negative x gives
        // a negative tile and so returns 0.
        int tileX = x >> 9;
        int tileZ = z >> 9;
        // A null scene or grounds, or a tile past the scene size, gives 0 rather than throwing.
        if (scene == null || scene.grounds == null || tileX < 0 || tileZ < 0
            || tileX >= GameClient.worldScene.getSizeX() || tileZ >= GameClient.worldScene.getSizeY()) {
            return 0;
        }
        int level = plane;
        CollisionMap2 bridges = GameClient.worldScene.getBridgeFlags();
        // Level 3 is never raised. A bridge on levels 0 to 2 reads the level above.
        if (plane < 3 && bridges != null && bridges.isBridge(tileX, tileZ)) {
            level++;
        }
        // The raised level may have no ground, which also gives 0.
        if (level >= scene.grounds.length || scene.grounds[level] == null) {
            return 0;
        }
        return scene.grounds[level].sampleHeight(x, z);
    }

    /**
     * The amount drawn on an item icon: in full below 100,000, in thousands below 10,000,000 and
     * in millions above, with the language's suffix.
     */
    public static String formatAmount(int amount, CompareMode language) {
        // At the bounds, 99999 is shown in full and 100000 as 100 with the thousand suffix.
        // 10000000 becomes 10 with the million suffix. Division truncates, so 1999999 gives 1999.
        // Negative amounts are always shown in full.
        if (amount < 100000) {
            return String.valueOf(amount);
        }
        if (amount < 10000000) {
            return amount / 1000 + CameraController.thousandSuffix.format(language);
        }
        return amount / 1000000 + CameraController.millionSuffix.format(language);
    }

    // Stand-ins: instruction handlers of the missing half of the program that the script
    // dispatch (TextureLoader.runScriptOp) and the widget script ops name here; nothing in the
    // code shows what they do, so each one is accepted and does nothing.
    static void opcode33(ScriptState state) {}
    static void opcode152(ScriptState state) {}
    static void opcode346(ScriptState state) {}
    static void opcode353(ScriptState state) {}
    static void opcode641(ScriptState state) {}
    static void opcode693(ScriptState state) {}
    static void opcode833(ScriptState state) {}
    static void opcode845(ScriptState state) {}
    public static void execute(NpcType widget, ScriptState state) {}
    static void reset(boolean flag) {}
}
