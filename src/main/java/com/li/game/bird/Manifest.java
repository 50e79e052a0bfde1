package com.li.game.bird;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest { 
    /**
     * Permission name is the application package plus ".permission.C2D_MESSAGE"; it only matches
     * while the package stays com.li.game.bird.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="com.li.game.bird.permission.C2D_MESSAGE";
    }
}
