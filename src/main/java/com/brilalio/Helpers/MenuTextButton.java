package com.brilalio.Helpers;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class MenuTextButton extends TextButton {
    private Sound clickSound = AssetLoader.soundClick3;

    public MenuTextButton(String text, Skin skin) {
        super(text, skin);
        init();

    }

    public MenuTextButton(String text, Skin skin, String styleName) {
        super(text, skin, styleName);
        init();

    }

    public MenuTextButton(String text, TextButtonStyle style) {
        super(text, style);
        init();

    }

    public void setClickSound(Sound clickSound) {
        this.clickSound = clickSound;
    }

    private void init() {
        setTransform(true);
        getStyle().font = AssetLoader.gameFont;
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
