package com.brilalio.Helpers;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class MenuImageButton extends ImageButton {
    private Sound clickSound = AssetLoader.soundClick3;

    public MenuImageButton(Drawable imageUp) {
        super(imageUp);
        init();
    }

    public MenuImageButton(Drawable imageUp, Drawable imageDown, Drawable imageChecked) {
        super(imageUp, imageDown, imageChecked);
        init();
    }

    public void setClickSound(Sound clickSound) {
        this.clickSound = clickSound;
    }

    private void init() {
        setTransform(true);
        addListener(new ClickListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                setOrigin(getWidth() / 2f, getHeight() / 2f);
                addAction(Actions.scaleTo(1.04f, 1.04f, 0.1f));
                return super.touchDown(event, x, y, pointer, button);
            }

            public void clicked(InputEvent event, float x, float y) {
                AssetLoader.playSound(clickSound);
                super.clicked(event, x, y);
            }

            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                addAction(Actions.scaleTo(1f, 1f, 0.1f));
            }
        });
    }
}
