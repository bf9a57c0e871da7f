/*
 * Queues seven mood atlases in the given manager. Each is fetched later as a TextureAtlas under
 * the same path, as AtomiPoint does for the sad one.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Queues the Atomi mood atlases. The caller calls finishLoading().
 */
public class AtomiPreload {

    public static void loadAnimation(AssetManager m) {
        m.load("dflk993/jho/dead/0.bin", TextureAtlas.class);
        m.load("dflk993/jho/concerned/0.bin", TextureAtlas.class);
        m.load("dflk993/jho/happy/0.bin", TextureAtlas.class);
        m.load("dflk993/jho/impressed/0.bin", TextureAtlas.class);
        m.load("dflk993/jho/mad/0.bin", TextureAtlas.class);
        m.load("dflk993/jho/sad/0.bin", TextureAtlas.class);
        m.load("dflk993/jho/sceptic/0.bin", TextureAtlas.class);
    }
}
