/*
 * Keeps drawable objects in a grid of cells and hands out those near the camera's view. Tiled map
 * objects enter through add(MapObject), which works out the shape's size, then add(MapProperties,
 * ...), which maps the x and y properties to a cell and builds a sprite and/or animation there.
 * getVisibleObjectList picks a cell range from the camera and the renderer's rotation and refills
 * one reused list, and reset drops objects flagged for deletion on reset. A GameScreen instance
 * must exist before construction, since the cell size is read from it.
 */
package com.brilalio.GameObjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.CircleMapObject;
import com.badlogic.gdx.maps.objects.EllipseMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.brilalio.GameWorld.GameRenderer;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.Screens.GameScreen;

public class DrawableStore {
	private GameRenderer renderer;
	private Array<DrawableObject> visibleObjectList = new Array<DrawableObject>();
	private int gridWidth;
	private int gridHeight;
	/**
	 * Indexed [column][row]; a cell stays null until something is first added to it.
	 */
	private Array<DrawableObject>[][] cells;
	protected Rectangle viewBounds;
	private int gridSize;
	
	@SuppressWarnings("unchecked")
	public DrawableStore(int width, int height) {
		gridWidth = width;
		gridHeight = height;
		// Generic arrays cannot be created directly, hence the unchecked cast; every cell starts
		// null.
		cells = (Array<DrawableObject>[][]) new Array[width][height];
		viewBounds = new Rectangle();
		gridSize = GameScreen.getInstance().getGridSize();
	}
	
	/**
	 * No bounds check here: indices outside the grid throw ArrayIndexOutOfBoundsException.
	 */
	public void add(DrawableObject object, int gridX, int gridY) {
		if (cells[gridX][gridY] == null) {
			cells[gridX][gridY] = new Array<DrawableObject>();
		}
		cells[gridX][gridY].add(object);
	}
	
	public void add(MapObject object) {
		if (object instanceof RectangleMapObject) {
			RectangleMapObject rect = (RectangleMapObject) object;
			add(object.getProperties(), rect.getRectangle().width, rect.getRectangle().height);
		}
		else if (object instanceof EllipseMapObject) {
			EllipseMapObject ellipse = (EllipseMapObject) object;
			add(object.getProperties(), ellipse.getEllipse().width, ellipse.getEllipse().height);
		}
		else if (object instanceof CircleMapObject) {
			CircleMapObject circle = (CircleMapObject) object;
			// Circles use their diameter for both sides.
			add(object.getProperties(), circle.getCircle().radius * 2, circle.getCircle().radius * 2);
		}
		else {
			// Any other map object type is logged and skipped.
			Gdx.app.log("error", "mapobject is undefined");
		}
	}
	
	/**
	 * Loads Tiled object into drawable store
	 * @param properties properties of the Tiled object
	 * @param width width of the Tiled object
	 * @param height height of the Tiled object
	 */
	public void add(MapProperties properties, float width, float height) {
		String objectName;
		// The x and y properties are required and truncated to a cell: with gridSize 32, x 100
		// gives 3.125 and cell 3, while x -10 gives -0.3125, which truncates to cell 0 rather than
		// being rejected.
		int gridX = (int) (Float.parseFloat(properties.get("x").toString()) / gridSize);
		int gridY = (int) (Float.parseFloat(properties.get("y").toString()) / gridSize);
		
		if (gridX < 0 || gridX >= gridWidth || gridY < 0 || gridY >= gridHeight) {
			return;
		}
		
		// get type of animation
		Object object = properties.get("animation");
		if (object != null) {
			objectName = object.toString();
			DrawableSpriteAnimation animation = null;
			
			// select appropriate animation
			if (objectName.equals("arrow")) {
				// Centre is the cell corner plus half the object size, so the in-cell offset of x
				// is dropped: x 100, width 20 and gridSize 32 give 96 + 10 = 106.
				animation = new DrawableSpriteAnimation(AssetLoader.arrowAnimation, gridSize * gridX + (int) (width / 2), gridSize * gridY + (int) (height / 2));
			}
			else if (objectName.equals("gold-coin")) {
				animation = new DrawableSpriteAnimation(AssetLoader.goldCoin, gridSize * gridX + (int) (width / 2), gridSize * gridY + (int) (height / 2));
			}
			else {
				Gdx.app.log("error", "animation " + objectName + " not found");
				// Returns from the whole method, so a sprite property on the same map object is
				// not read either.
				return;
			}
			
			// add properties
			Object property = properties.get("rotation_speed");
			if (property != null) {
				animation.setTimeForRotation(Integer.parseInt(property.toString()));
			}
			property = properties.get("scale_speed");
			if (property != null) {
				animation.setTimeForScale(Integer.parseInt(property.toString()));
			}
			// max_scale is applied before min_scale so the minimum is checked against the new
			// maximum; both setters recompute the rates, so the scale_speed set earlier still
			// yields the right rate.
			property = properties.get("max_scale");
			if (property != null) {
				animation.setMaxScale(Float.parseFloat(property.toString()));
			}
			property = properties.get("min_scale");
			if (property != null) {
				animation.setMinScale(Float.parseFloat(property.toString()));
			}
			property = properties.get("clockwise");
			if (property != null) {
				animation.setClockwiseRotation(Boolean.parseBoolean(property.toString()));
			}
			property = properties.get("rotation");
			if (property != null) {
				animation.setRotation(Float.parseFloat(property.toString()));
			}
			
			// add animation to list
			if (cells[gridX][gridY] == null) {
				cells[gridX][gridY] = new Array<DrawableObject>();
			}
			cells[gridX][gridY].add(animation);
		}
		// A map object may carry both an animation and a sprite; each becomes its own entry in the
		// same cell.
		object = properties.get("sprite");
		if (object != null) {
			objectName = object.toString();
			TextureAtlas.AtlasRegion region = AssetLoader.atlas.findRegion(objectName);
			
			// check if region is found
			if (region != null) {
				DrawableSprite sprite = new DrawableSprite(region, gridSize * gridX + (int) (width / 2), gridSize * gridY + (int) (height / 2));
				
				// add properties
				Object property = properties.get("rotation_speed");
				if (property != null) {
					sprite.setTimeForRotation(Integer.parseInt(property.toString()));
				}
				property = properties.get("scale_speed");
				if (property != null) {
					sprite.setTimeForScale(Integer.parseInt(property.toString()));
				}
				property = properties.get("max_scale");
				if (property != null) {
					sprite.setMaxScale(Float.parseFloat(property.toString()));
				}
				property = properties.get("min_scale");
				if (property != null) {
					sprite.setMinScale(Float.parseFloat(property.toString()));
				}
				property = properties.get("clockwise");
				if (property != null) {
					sprite.setClockwiseRotation(Boolean.parseBoolean(property.toString()));
				}
				property = properties.get("rotation");
				if (property != null) {
					sprite.setRotation(Float.parseFloat(property.toString()));
				}
				property = properties.get("flip_x");
				if (property != null) {
					sprite.setFlipX(Boolean.parseBoolean(property.toString()));
				}
				property = properties.get("flip_y");
				if (property != null) {
					sprite.setFlipY(Boolean.parseBoolean(property.toString()));
				}
				
				// add sprite to list
				if (cells[gridX][gridY] == null) {
					cells[gridX][gridY] = new Array<DrawableObject>();
				}
				cells[gridX][gridY].add(sprite);
			}
			else {
				// Unknown region names are logged and the sprite is skipped.
				Gdx.app.log("error", "sprite " + objectName + " not found");
			}
		}
	}
	
	public void add(ParticleEffect effect, int gridX, int gridY) {
		add(effect, gridX, gridY, false);
	}
	
	/**
	 * No bounds check on the indices; only the first entry equal to the object is removed, and the
	 * result tells whether one was found.
	 */
	public boolean removeDrawableObject(DrawableObject object, int gridX, int gridY) {
		if (cells[gridX][gridY] != null) {
			Array<DrawableObject> spriteList = cells[gridX][gridY];
			if (spriteList != null) {
				for (int i = 0; i < spriteList.size; i++) {
					if (spriteList.get(i).equals(object)) {
						spriteList.removeIndex(i);
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public void add(ParticleEffect effect, int gridX, int gridY, boolean isDeletedOnReset) {
		// Centred on the cell: cell 2 with gridSize 32 gives 64 + 16 = 80. The effect is built
		// before the bounds check, and an out-of-range cell is only logged.
		DrawableParticleEffect particleEffect = new DrawableParticleEffect(effect, gridSize * gridX + gridSize / 2, gridSize * gridY + gridSize / 2);
		if (isDeletedOnReset) {
			particleEffect.setDeleteOnReset(isDeletedOnReset);
		}
		if (gridX < 0 || gridX >= gridWidth || gridY < 0 || gridY >= gridHeight) {
			Gdx.app.log("error", "out of bounds: " + gridX + "x" + gridY);
		}
		else {
			if (cells[gridX][gridY] == null) {
				cells[gridX][gridY] = new Array<DrawableObject>();
			}
			cells[gridX][gridY].add(particleEffect);
		}
	}
	
	/**
	 * Returns the cell's live list, or null both for indices outside the grid and for cells never
	 * filled.
	 */
	public Array<DrawableObject> getObjectList(int x, int y) {
		if (x < 0 || x >= gridWidth || y < 0 || y >= gridHeight) {
			return null;
		}
		else {
			return cells[x][y];
		}
	}
	
	/**
	 * Returns the same list object every call, cleared and refilled, so callers must finish with
	 * it before the next call; zoom scales the viewport into the world-space viewBounds.
	 */
	public Array<DrawableObject> getVisibleObjectList(OrthographicCamera camera) {
		float width = camera.viewportWidth * camera.zoom;
		float height = camera.viewportHeight * camera.zoom;
		viewBounds.set(camera.position.x - width / 2, camera.position.y - height / 2, width, height);
		
		if (renderer == null) {
			renderer = GameScreen.getInstance().getRenderer();
		}

		// determine visible cells to draw the most efficient way
		int row1, row2, col1, col2;
		// calculate camera rotation
		int cameraRotation = Math.round(renderer.getCameraRotation());
		// At 90 or 270 degrees the range pads two cells on the left, one on the right and one
		// above and below.
		if (cameraRotation == 90 || cameraRotation == 270) {
			col1 = Math.max(0, (int) ((viewBounds.x - (gridSize * 2)) / gridSize));
			col2 = Math.min(gridWidth, (int) ((viewBounds.x + viewBounds.width + gridSize) / gridSize));
			row1 = Math.max(0,(int)(viewBounds.y / gridSize) - 1);
			row2 = Math.min(gridHeight - 1, (int) ((viewBounds.y + viewBounds.height + gridSize) / gridSize));
		}
		else if (cameraRotation % 180 == 0) {
			float centerViewPointX = viewBounds.x + viewBounds.width / 2;
			float centerViewPointY = viewBounds.y + viewBounds.height / 2;
			row1 = Math.max(0, (int) ((centerViewPointY - (centerViewPointX - viewBounds.x)) / gridSize));
			row2 = Math.min(gridHeight - 1, (int) ((centerViewPointX - viewBounds.x + centerViewPointY + gridSize) / gridSize));

			col1 = Math.max(0, (int) ((centerViewPointX - (centerViewPointY - viewBounds.y)) / gridSize));
			col2 = Math.min(gridWidth, (int) ((centerViewPointY - viewBounds.y + centerViewPointX + gridSize) / gridSize));
		}
		else {
			// Any other angle widens the axis-aligned range by four cells on every side.
			int offsetTiles = 4;
			col1 = Math.max(0, (int) (viewBounds.x / gridSize) - offsetTiles);
			col2 = Math.min(gridWidth, (int) ((viewBounds.x + viewBounds.width + gridSize) / gridSize) + offsetTiles);
			row1 = Math.max(0, (int) (viewBounds.y / gridSize) - offsetTiles);
			row2 = Math.min(gridHeight - 1, (int) ((viewBounds.y + viewBounds.height + gridSize) / gridSize) + offsetTiles);
		}
		
		// collect objects of the required cells
		visibleObjectList.clear();
		// col2 is an exclusive bound clamped to gridWidth, row2 an inclusive one clamped to
		// gridHeight - 1; a view past the grid yields an empty range rather than a bad index. Rows
		// run top to bottom, so objects in lower rows come later in the list.
		for (int row = row2; row >= row1; row--) {
			for (int col = col1; col < col2; col++) {
				Array<DrawableObject> spriteList = cells[col][row];
				if (spriteList != null) {
					for (int i = 0; i < spriteList.size; i++) {
						visibleObjectList.add(spriteList.get(i));
					}
				}
			}
		}
		return visibleObjectList;
	}
	
	/**
	 * Builds a fresh list on each call, column by column, unlike the reused visible list.
	 */
	public Array<DrawableObject> getCompleteObjectList() {
		Array<DrawableObject> list = new Array<DrawableObject>();
		for (int col = 0; col < gridWidth; col++) {
			for (int row = 0; row < gridHeight; row++) {
				Array<DrawableObject> spriteList = cells[col][row];
				if (spriteList != null) {
					for (int i = 0; i < spriteList.size; i++) {
						list.add(spriteList.get(i));
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Only objects whose isDeleteOnReset is true are removed; emptied cell arrays stay allocated.
	 */
	public void reset() {
		for (int col = 0; col < gridWidth; col++) {
			for (int row = 0; row < gridHeight; row++) {
				Array<DrawableObject> spriteList = cells[col][row];
				if (spriteList != null) {
					for (int i = 0; i < spriteList.size; i++) {
						// Stepping i back after a removal makes the shifted next element be
						// checked too.
						if (spriteList.get(i).isDeleteOnReset()) {
							spriteList.removeIndex(i);
							i--;
						}
					}
				}
			}
		}
	}
}
