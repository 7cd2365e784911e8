/*
 * A scene2d text button that, whichever constructor builds it, runs init to enable transforms,
 * swap in the shared game font and attach a MenuButtonListener bound to this button. setClickSound
 * forwards to that listener.
 */
package com.brilalio.Helpers;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class MenuTextButton extends TextButton {
    /**
     * Field initializers run before the constructor bodies, so the listener already exists when
     * init adds it.
     */
    private final MenuButtonListener listener = new MenuButtonListener(this);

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
        listener.setClickSound(clickSound);
    }

    private void init() {
        // Transform lets the button be scaled or rotated, for example by actions.
        setTransform(true);
        // This writes into the style object itself, which may be shared with other widgets using
        // the same style.
        getStyle().font = AssetLoader.gameFont;
        addListener(listener);
    }
}
