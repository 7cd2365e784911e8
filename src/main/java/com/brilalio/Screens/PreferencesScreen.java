package com.brilalio.Screens;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.Helpers.MenuImageButton;
import com.brilalio.SawDash.SDGame;

public class PreferencesScreen extends BasicScreen {

	/**
	 * Static, yet a new atlas is assigned in every constructor. dispose() releases only the atlas
	 * held here at that moment.
	 */
	private static TextureAtlas atlas = null;
	private MenuImageButton musicButton;
	private MenuImageButton soundButton;
	private MenuImageButton accelerometerButton;
	private MenuImageButton googlePlusButton;

	private Image gpSignIn;
	private Image gpSignOut;

	public PreferencesScreen(SDGame myGame) {

		super(myGame);

		// Every region lookup below comes from this atlas, including the sign-in images built in
		// the constructor and the panels built in show().
		atlas = new TextureAtlas("data/img/png/sd/gamemenu/settings/settings.txt");

		// Tracker screen name
		game.getNativeInterface().setTrackerScreenName("com.brilalio.Screens.PreferencesScreen");

		// Both sign-in images are made once here, so update() only switches drawables and never
		// builds new actors each frame.
		gpSignIn = new Image(atlas.findRegion("gp-signin"));
		gpSignOut = new Image(atlas.findRegion("gp-signout"));
	}

	@Override
	public void backButtonPressed() {
		// Builds a fresh MenuScreen and leaves this screen through changeScreen.
		changeScreen(new MenuScreen(game));
	}

	@Override
	public void dispose() {
		super.dispose();
		// Runs after super.dispose() so that the base class finishes its own cleanup before the
		// textures behind every Image from this atlas are released.
		atlas.dispose();
	}

	@Override
	public void update() {
		super.update();

		// Runs every frame and swaps the drawables on the button's shared style object. The
		// sign-in state can change outside this screen, so it is polled here rather than set once
		// in the click listener.
		ImageButton.ImageButtonStyle style = googlePlusButton.getStyle();

		if (game.getNativeInterface().isUserSignedIn()) {
			style.imageDown = gpSignOut.getDrawable();
			style.imageUp = gpSignOut.getDrawable();
			style.imageChecked = gpSignOut.getDrawable();
		} else {
			style.imageDown = gpSignIn.getDrawable();
			style.imageUp = gpSignIn.getDrawable();
			style.imageChecked = gpSignIn.getDrawable();
		}

		// Passes the style back in so the button picks up the swapped drawables.
		googlePlusButton.setStyle(style);
	}

	@Override
	public void render(float delta) {
		update();
		super.render(delta);
	}

	@Override
	public void show() {

		// Start the advertising
		game.getNativeInterface().startMenuAdvertising();

		// Play the background music
		playBackgroundMusic();

		// Render the background
		setBackgroundImage();

		// Render the background particle effects
		setParticleEffect();

		// Main table containing all ui-elements
		Table table = new Table();

		// Panel-Table to handle all of the settings panel
		Table panelTable = new Table();
		// Top-aligns the rows so the panel fills downward from its upper edge.
		panelTable.top();
		panelTable.setBackground(new Image(atlas.findRegion("big-blue-panel")).getDrawable());

		// ------------------------------------------------------------------------------
		// Sound preferences
		// ------------------------------------------------------------------------------

		// Table containing Sound preferences
		Table soundTable = new Table();

		// Stack for the sound panel
		Stack soundStack = new Stack();

		// Sound label, the sound button and the text container
		Label soundLabel = new Label("SOUND", AssetLoader.skin);
		Image soundOffImage = new Image(atlas.findRegion("sound-off"));
		Image soundOnImage = new Image(atlas.findRegion("sound-on"));
		Image soundContainer = new Image(atlas.findRegion("text-container"));
		Table soundContainerTable = new Table();

		// The sound button
		soundButton = new MenuImageButton(soundOffImage.getDrawable(), soundOffImage.getDrawable(),
				soundOnImage.getDrawable());
		soundButton.setClickSound(AssetLoader.soundClick1);
		// Sets the button to the stored preference before the listener is attached, so this
		// initial setChecked does not save the value back.
		soundButton.setChecked(game.getPreferences().isSoundEffectsEnabled());

		// Add the click listener to the sound button
		soundButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Boolean is TRUE if sound effects are enabled
				boolean enabled = soundButton.isChecked();

				// Store the setting to the preferences
				game.getPreferences().setSoundEffectsEnabled(enabled);

				// Set the sound off or on
				AssetLoader.setSoundEnabled(enabled);
			}
		});

		// Add the click listener to the sound label
		soundLabel.addListener(new ClickListener() {
			// A click on the label flips the button by hand and then repeats the button listener's
			// work. The button's own click sound does not fire, so the label plays it explicitly
			// at the end.
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Flip the button to the contrary value
				soundButton.setChecked(!soundButton.isChecked());

				// Boolean is TRUE if sound effects are enabled
				boolean enabled = soundButton.isChecked();

				// Store the setting to the preferences
				game.getPreferences().setSoundEffectsEnabled(enabled);

				// Set the sound off or on
				AssetLoader.setSoundEnabled(enabled);

				// ... so that there is still a sound
				AssetLoader.playSound(AssetLoader.soundClick1);
			}
		});

		// Add the text container to its table
		soundContainerTable.add(soundContainer).size(160 * AssetLoader.factor, 30 * AssetLoader.factor)
				.padRight(15 * AssetLoader.factor);

		// Add the container to the sound stack
		soundStack.add(soundContainerTable);
		// Stack draws children in insertion order, so the container table goes first and sits
		// behind the label and button.
		soundStack.add(soundTable);

		// Adjust the label (centered)
		soundLabel.setAlignment(Align.center);

		// Add the label and the button to the sound table
		soundTable.add(soundLabel).size(125 * AssetLoader.factor, 50 * AssetLoader.factor);
		// The label is 125 and the button 50 wide, 175 in all, against a 160 container plus 15
		// right pad. The button therefore overhangs the container's right edge.
		soundTable.add(soundButton).size(50 * AssetLoader.factor, 50 * AssetLoader.factor).right();

		// Add the stack panel to the pre-panel table
		panelTable.add(soundStack).expandX().padTop(25 * AssetLoader.factor).right();

		// Main font
		Label.LabelStyle style = soundLabel.getStyle();
		// This changes the LabelStyle taken from the label, so the font may reach other labels
		// that share the skin's style.
		style.font = AssetLoader.gameFont;
		soundLabel.setStyle(style);

		// ------------------------------------------------------------------------------
		// Music preferences
		// ------------------------------------------------------------------------------

		// Table containing Music preferences
		Table musicTable = new Table();

		// Stack for the music panel
		Stack musicStack = new Stack();

		// Music label, the music button and the text container
		Label musicLabel = new Label("MUSIC", AssetLoader.skin);
		Image musicOffImage = new Image(atlas.findRegion("music-off"));
		Image musicOnImage = new Image(atlas.findRegion("music-on"));
		Image musicContainer = new Image(atlas.findRegion("text-container"));
		Table musicContainerTable = new Table();

		// The music button
		musicButton = new MenuImageButton(musicOffImage.getDrawable(), musicOffImage.getDrawable(),
				musicOnImage.getDrawable());
		musicButton.setClickSound(AssetLoader.soundClick1);
		musicButton.setChecked(game.getPreferences().isMusicEnabled());

		// Add the click listener to the music button
		musicButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Boolean is TRUE if music is enabled
				boolean enabled = musicButton.isChecked();

				// Start playing if necessary
				if (enabled) {
					// backgroundMusic may be null, for example if the music has not been loaded.
					// The isPlaying checks keep play() from restarting a track that is already
					// playing.
					if (AssetLoader.backgroundMusic != null && !AssetLoader.backgroundMusic.isPlaying())
						AssetLoader.backgroundMusic.play();
				} else {
					if (AssetLoader.backgroundMusic != null && AssetLoader.backgroundMusic.isPlaying())
						AssetLoader.backgroundMusic.stop();
				}

				// Store the setting to the preferences
				game.getPreferences().setMusicEnabled(enabled);
			}
		});

		// Add the click listener to the music label
		musicLabel.addListener(new ClickListener() {
			// The same toggle as the music button, plus a flip and the click sound, because a
			// label click never reaches the button.
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Flip the button to the contrary value
				musicButton.setChecked(!musicButton.isChecked());

				// Boolean is TRUE if music is enabled
				boolean enabled = musicButton.isChecked();

				// Start playing if necessary
				if (enabled) {
					if (AssetLoader.backgroundMusic != null && !AssetLoader.backgroundMusic.isPlaying())
						AssetLoader.backgroundMusic.play();
				} else {
					if (AssetLoader.backgroundMusic != null && AssetLoader.backgroundMusic.isPlaying())
						AssetLoader.backgroundMusic.stop();
				}

				// Store the setting to the preferences
				game.getPreferences().setMusicEnabled(enabled);

				// ... so that there is still a sound
				AssetLoader.playSound(AssetLoader.soundClick1);
			}
		});

		// Add the text container to its table
		musicContainerTable.add(musicContainer).size(160 * AssetLoader.factor, 30 * AssetLoader.factor)
				.padRight(15 * AssetLoader.factor);

		// Add the container to the music stack
		musicStack.add(musicContainerTable);
		// The container goes in first so that it renders beneath the label and button.
		musicStack.add(musicTable);

		// Adjust the label (centered)
		musicLabel.setAlignment(Align.center);

		// Add the label and the button to the music table
		musicTable.add(musicLabel).size(125 * AssetLoader.factor, 50 * AssetLoader.factor);
		musicTable.add(musicButton).size(50 * AssetLoader.factor, 50 * AssetLoader.factor).right();

		// Add the stack panel to the pre-panel table
		panelTable.add(musicStack).expandX().padTop(25 * AssetLoader.factor).padLeft(5 * AssetLoader.factor).left();

		// ------------------------------------------------------------------------------
		// Accelerometer preferences
		// ------------------------------------------------------------------------------
		// New row in the panel table
		panelTable.row();

		// Table containing Accelerometer preferences
		Table accelerometerTable = new Table();

		// Stack for the accelerometer panel
		Stack accelerometerStack = new Stack();

		// Accelerometer label, the accelerometer button and the text container
		Label accelerometerLabel = new Label("ACCELEROMETER", AssetLoader.skin);
		Image accelerometerOffImage = new Image(atlas.findRegion("accelerometer-off"));
		Image accelerometerOnImage = new Image(atlas.findRegion("accelerometer-on"));
		Image accelerometerContainer = new Image(atlas.findRegion("text-container"));
		Table accelerometerContainerTable = new Table();

		// The accelerometer button
		accelerometerButton = new MenuImageButton(accelerometerOffImage.getDrawable(),
				accelerometerOffImage.getDrawable(), accelerometerOnImage.getDrawable());
		accelerometerButton.setClickSound(AssetLoader.soundClick1);
		// Unlike sound and music, this only saves the preference. No runtime setting changes here.
		accelerometerButton.setChecked(game.getPreferences().isAccelerometerEnabled());

		// Add the click listener to the accelerometer button
		accelerometerButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				// Boolean is TRUE if accelerometer is enabled
				boolean enabled = accelerometerButton.isChecked();

				// Store the setting to the preferences
				game.getPreferences().setAccelerometerEnabled(enabled);
			}
		});

		// Add the click listener to the accelerometer label
		accelerometerLabel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				// Flip the button to the contrary value
				accelerometerButton.setChecked(!accelerometerButton.isChecked());

				// Boolean is TRUE if accelerometer is enabled
				boolean enabled = accelerometerButton.isChecked();

				// Store the setting to the preferences
				game.getPreferences().setAccelerometerEnabled(enabled);

				// ... so that there is still a sound
				AssetLoader.playSound(AssetLoader.soundClick1);
			}
		});

		// Add the text container to its table
		accelerometerContainerTable.add(accelerometerContainer).size(200 * AssetLoader.factor, 30 * AssetLoader.factor)
				.padRight(15 * AssetLoader.factor);

		// Add the container to the accelerometer stack
		accelerometerStack.add(accelerometerContainerTable);
		// The container goes in first so that it renders behind the label and button.
		accelerometerStack.add(accelerometerTable);

		// Adjust the label (centered)
		accelerometerLabel.setAlignment(Align.center);

		// Add the label and the button to the accelerometer table
		accelerometerTable.add(accelerometerLabel).size(165 * AssetLoader.factor, 50 * AssetLoader.factor);
		// The label is 165 and the button 50 wide, against a 200 container and 15 pad. This is the
		// wider variant for the longer "ACCELEROMETER" text.
		accelerometerTable.add(accelerometerButton).size(50 * AssetLoader.factor, 50 * AssetLoader.factor).right();

		// Add the stack panel to the pre-panel table
		panelTable.add(accelerometerStack).colspan(2).expandX().padTop(17 * AssetLoader.factor)
				.padLeft(10 * AssetLoader.factor);

		// ------------------------------------------------------------------------------
		// Google Play Sign-In
		// ------------------------------------------------------------------------------
		// google services
		googlePlusButton = new MenuImageButton(gpSignIn.getDrawable(), gpSignIn.getDrawable(), gpSignIn.getDrawable());
		// Runs update() straight after the button is built, so its first frame shows the image for
		// the current sign-in state. update() reads googlePlusButton, so this call must not come
		// before the construction above.
		update();

		googlePlusButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Toggles on the state at click time. The image changes only on the next update(),
				// once the native interface reports the new state.
				if (game.getNativeInterface().isUserSignedIn()) {
					game.getNativeInterface().logoutUser();
				} else {
					game.getNativeInterface().loginUser();
				}
			}
		});

		// New row in the panel table
		panelTable.row();

		// Add the sign-in button to the panel table
		panelTable.add(googlePlusButton).size(90 * AssetLoader.factor, 30 * AssetLoader.factor)
				.padLeft(15 * AssetLoader.factor).padTop(10 * AssetLoader.factor).expandX().left();

		// Add all of the settings to the main table
		table.add(panelTable).size(385 * AssetLoader.factor, 248 * AssetLoader.factor);

		// Add the content to the screen
		addContent(table);
	}

}
