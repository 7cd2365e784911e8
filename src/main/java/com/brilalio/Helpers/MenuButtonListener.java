/*
 * Gives an actor press feedback. Touch down scales it to 1.04 around its centre in 0.1 s, and exit
 * scales it back. A click plays the current sound, AssetLoader.soundClick3 unless setClickSound
 * replaced it, before ClickListener's own click handling.
 */
package com.brilalio.Helpers;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Menu button feedback: the button grows a little while touched and plays its click sound when
 * clicked.
 */
class MenuButtonListener extends ClickListener {
    private final Actor button;
    private Sound clickSound = AssetLoader.soundClick3;

    MenuButtonListener(Actor button) {
        this.button = button;
    }

    void setClickSound(Sound clickSound) {
        this.clickSound = clickSound;
    }

    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Centring the origin on every press makes the scale grow from the middle, even if the
        // actor was resized since the last touch.
        this.button.setOrigin(this.button.getWidth() / 2f, this.button.getHeight() / 2f);
        this.button.addAction(Actions.scaleTo(1.04f, 1.04f, 0.1f));
        return super.touchDown(event, x, y, pointer, button);
    }

    public void clicked(InputEvent event, float x, float y) {
        AssetLoader.playSound(clickSound);
        super.clicked(event, x, y);
    }

    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
        button.addAction(Actions.scaleTo(1f, 1f, 0.1f));
    }
}
