/*
 * An ImageButton that grows while pressed and plays a click sound through its own
 * MenuButtonListener; setClickSound swaps that sound.
 */
package com.brilalio.Helpers;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class MenuImageButton extends ImageButton {
    private final MenuButtonListener listener = new MenuButtonListener(this);

    public MenuImageButton(Drawable imageUp) {
        super(imageUp);
        init();
    }

    public MenuImageButton(Drawable imageUp, Drawable imageDown, Drawable imageChecked) {
        super(imageUp, imageDown, imageChecked);
        init();
    }

    public void setClickSound(Sound clickSound) {
        listener.setClickSound(clickSound);
    }

    private void init() {
        // Transform must be on, or the listener's scale actions would not show when the button is
        // drawn.
        setTransform(true);
        addListener(listener);
    }
}
