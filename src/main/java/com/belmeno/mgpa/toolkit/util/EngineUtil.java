/*
 * Detects the game engine by probing for each engine's entry class and returning the first one
 * found; ANDROID has no class and is the fallback.
 */
package com.belmeno.mgpa.toolkit.util;

/**
 * Tells the game engine the app is built with, from the engine classes on the class path.
 */
public class EngineUtil {
    public enum GameEngineType {
        UNITY("Unity", "com.unity3d.player.UnityPlayer"),
        COCOS("Cocos", "org.cocos2dx.lib.Cocos2dxActivity"),
        UNREAL("Unreal", "com.epicgames.ue4.GameActivity"),
        /**
         * A null className marks the fallback, which the probe skips.
         */
        ANDROID("Android", null);

        private final String tag;
        private final String className;

        GameEngineType(String tag, String className) {
            this.tag = tag;
            this.className = className;
        }

        public String getTag() {
            return tag;
        }
    }

    /**
     * @return the first engine whose class is present, else {@link GameEngineType#ANDROID}
     */
    public static GameEngineType getGameEngineType() {
        // Declaration order sets priority, so an app carrying both Unity and Cocos classes reports
        // Unity.
        for (GameEngineType type : GameEngineType.values()) {
            if (type.className == null) {
                continue;
            }
            try {
                // initialize=false checks presence without running the class's static initializer.
                Class.forName(type.className, false, EngineUtil.class.getClassLoader());
                return type;
            } catch (ClassNotFoundException | LinkageError ignored) {
                // not this engine
            }
        }
        return GameEngineType.ANDROID;
    }
}
