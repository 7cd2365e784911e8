/*
 * Draws one merged "level" tile layer through a sprite batch and applies a fade, move, zoom or
 * rotate effect to tiles near the left and right edges of the view. reset() copies every tile
 * layer whose name starts with "level" into a MyTiledMapTileLayer, which can hold several cells
 * per position. renderTileLayer picks the visible rows and columns for the camera rotation it gets
 * from GameRenderer. It then builds one coloured quad per cell, with its position, alpha and
 * corner angles changed by the active effect. setAnimationEffect keeps the previous effect and the
 * span of columns visible at that moment, so those columns keep the old effect until the view has
 * scrolled fully past them.
 */
package com.brilalio.GameWorld.Level;

import static com.badlogic.gdx.graphics.g2d.Batch.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer.Cell;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import com.badlogic.gdx.maps.tiled.renderers.BatchTiledMapRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.brilalio.GameWorld.GameRenderer;
import com.brilalio.Screens.GameScreen;

public class MyTiledMapRenderer extends BatchTiledMapRenderer {

	/**
	 * Chooses how a tile is changed once its left edge passes a threshold; NONE draws every tile
	 * at full size and colour.
	 */
	public enum AnimationEffect {
		NONE,
		ZOOM,
		FADE,
		MOVE,
		ROTATE
	}
	
	/**
	 * The old effect is used only while animationChange is set, and only for columns in
	 * oldLeftColumn..oldRightColumn.
	 */
	private AnimationEffect currentAnimationEffect, oldAnimationEffect;
	private GameRenderer renderer;
	private boolean animationChange;
	private MyTiledMapTileLayer levelLayer;
	/**
	 * When true, each region is drawn at half its pixel size, so a 64×64 region becomes a 32×32
	 * quad.
	 */
	private boolean isMapHD;
	/**
	 * Read once per instance from the GameScreen singleton; threshold widths are counts of this
	 * unit.
	 */
	private int gridSize = GameScreen.getInstance().getGridSize();
	
	private float oldThresholdRight, oldThresholdLeft;
	private int oldRightColumn, oldLeftColumn;
	/**
	 * Widths in world units, so 2 grid cells with gridSize 32 gives 64.
	 */
	private int rightThresholdWidth, leftThresholdWidth, oldRightThresholdWidth, oldLeftThresholdWidth;
	
	/**
	 * Field initialisers run after super(map), so map and gridSize are both set before reset()
	 * reads them.
	 */
	public MyTiledMapRenderer(TiledMap map) {
		super(map);
		
		animationChange = false;
		isMapHD = false;
		
		levelLayer = null;
		
		reset();
	}

	public MyTiledMapRenderer(TiledMap map, float unitScale) {
		super(map, unitScale);
		
		animationChange = false;
		isMapHD = false;
		
		levelLayer = null;
		
		reset();
	}

	public MyTiledMapRenderer(TiledMap map, float unitScale, Batch batch) {
		super(map, unitScale, batch);
		
		animationChange = false;
		isMapHD = false;
		
		levelLayer = null;
		
		reset();
	}

	public MyTiledMapRenderer(TiledMap map, Batch batch) {
		super(map, batch);
		
		animationChange = false;
		isMapHD = false;
		
		levelLayer = null;
		
		reset();
	}
	
	/**
	 * Appends to the cells already stacked at this position rather than replacing them.
	 */
	public void addCell(int x, int y, Cell cell){
		levelLayer.addCell(x, y, cell);
	}
	
	public void removeCell(int x, int y, Cell cell){
		levelLayer.removeCell(x, y, cell);
	}
	
	/**
	 * Returns only the first stacked cell; the position must hold at least one cell, because the
	 * layer indexes its list directly.
	 */
	public Cell getCell(int x, int y){
		return levelLayer.getCell(x, y, 0);
	}
	
	public TiledMapTileSet getTileset() {
		return map.getTileSets().getTileSet("tileset_test");
	}
	
	public void setMapHD(boolean status) {
		isMapHD = status;
	}
	
	/**
	 * Sets the effects back to NONE and both thresholds back to two grid cells, then merges the
	 * level layers.
	 */
	public void reset() {
		currentAnimationEffect = AnimationEffect.NONE;
		oldAnimationEffect = AnimationEffect.NONE;
		leftThresholdWidth = 2*gridSize;
		rightThresholdWidth = 2*gridSize;
		renderer = null;
		
		// Only ever sets the flag to true, so a value given through setMapHD(true) survives a
		// reset.
		if( Integer.parseInt(map.getTileSets().getTileSet(0).getProperties().get("tilewidth").toString())==64 ) isMapHD = true;
		
		for(MapLayer layer : map.getLayers()) {
			// Layers are read in map order; cells from several matching layers stack at the same
			// position and are drawn in that order.
			if( layer instanceof TiledMapTileLayer && layer.getName().startsWith("level") ){
				
				TiledMapTileLayer tempLayer = (TiledMapTileLayer) layer;
				
				// The grid is sized from the first matching layer only, and it is not rebuilt if
				// it already exists, so later layers must fit inside it.
				if(levelLayer == null) levelLayer = new MyTiledMapTileLayer(tempLayer.getWidth(), tempLayer.getHeight(), tempLayer.getTileWidth(), tempLayer.getTileHeight());
				
				for(int row=0; row < tempLayer.getHeight(); row++) {
					for(int column=0; column < tempLayer.getWidth(); column++){
						
						Cell tempCell = tempLayer.getCell(column, row);
						
						if(tempCell != null) levelLayer.addCell(column, row, tempCell);
						
					}
				}
			}
		}
		
		if(levelLayer == null) Gdx.app.log("MyTiledMapRenderer", "layers level is not available");
	}

	/**
	 * Left empty, so the base render paths draw no objects and no plain tile layers; drawing
	 * happens only through the MyTiledMapTileLayer overload.
	 */
	@Override
	public void renderObject(MapObject object) {}
	
	@Override
	public void renderTileLayer(TiledMapTileLayer layer) {}
	
	public void renderTileLayer(MyTiledMapTileLayer layer) {
		renderTileLayer(layer, 0f);
	}

	/**
	 * Changes the given point in place and returns that same object.
	 */
	private Vector2 performRotation(Vector2 center, Vector2 point, float angle) {
		// center = center of rotation, angle is in radians:
		// rotate point clockwise: angle = -angle
		// rotate point counter-clockwise: angle = angle

		double x1, y1, temp_x1, temp_y1;

		x1 = (double) point.x - center.x;
		y1 = (double) point.y - center.y;

		temp_x1 = (Math.cos(angle) * x1) - (Math.sin(angle) * y1);
		temp_y1 = (Math.sin(angle) * x1) + (Math.cos(angle) * y1);

		point.x = (float) temp_x1 + center.x;
		point.y = (float) temp_y1 + center.y;

		return point;
	}
	
	/**
	 * Loops over the visible cells from the top row down, picks a colour and an effect for each
	 * one, and sends one quad per cell to the batch.
	 */
	public void renderTileLayer(MyTiledMapTileLayer layer, float delta) {
		
		final int layerWidth = layer.getWidth();
		final int layerHeight = layer.getHeight();

		final float layerTileWidth = layer.getTileWidth();
		final float layerTileHeight = layer.getTileHeight();
		
		// Fetched on the first draw, so GameScreen must already hold its renderer by then.
		if(renderer == null)
			renderer = GameScreen.getInstance().getRenderer();
		
		// Rounding lets float angles such as 89.9 match the exact 90/270 and 0/180 tests below.
		int cameraRotation = Math.round(renderer.getCameraRotation());

		int col1, col2;
		int row1, row2;

		// At 90 or 270 degrees the visible range is taken directly from viewBounds. At 0 and 180
		// the camera is turned a quarter from upright (90), so the view is turned about its
		// centre: rows span half the view width and columns half the view height.
		if(cameraRotation == 90 || cameraRotation == 270) {
			
			col1 = Math.max(0, (int) (viewBounds.x / layerTileWidth));
			col2 = Math.min(layerWidth, (int) ((viewBounds.x + viewBounds.width + layerTileWidth) / layerTileWidth));
	
			row1 = Math.max(0, (int) (viewBounds.y / layerTileHeight));
			row2 = Math.min(layerHeight - 1, (int) ((viewBounds.y + viewBounds.height + layerTileHeight) / layerTileHeight));
		} else {
			
			// The column bounds are exclusive (col < col2) and the row bounds are inclusive, so
			// col2 is clamped to layerWidth and row2 to layerHeight - 1.
			if(cameraRotation%180 == 0) {
				float centerViewPointX = viewBounds.x + viewBounds.width/2, centerViewPointY = viewBounds.y + viewBounds.height/2;
				row1 = Math.max(0, (int) ((centerViewPointY - (centerViewPointX-viewBounds.x)) / layerTileHeight));
				row2 = Math.min(layerHeight - 1, (int) ((centerViewPointX - viewBounds.x + centerViewPointY + layerTileHeight) / layerTileHeight));
		
				col1 = Math.max(0, (int) ((centerViewPointX - (centerViewPointY-viewBounds.y)) / layerTileHeight));
				col2 = Math.min(layerWidth, (int) ((centerViewPointY - viewBounds.y + centerViewPointX + layerTileHeight) / layerTileHeight));
			} else {
				// For angles that are not multiples of 90, four extra tiles are added on every
				// side, because an unrotated rectangle does not cover a tilted view.
				final int offsetTiles = 4;
				
				col1 = Math.max(0, (int) (viewBounds.x / layerTileWidth)-offsetTiles);
				col2 = Math.min(layerWidth, (int) ((viewBounds.x + viewBounds.width + layerTileWidth) / layerTileWidth)+offsetTiles);
		
				row1 = Math.max(0, (int) (viewBounds.y / layerTileHeight)-offsetTiles);
				row2 = Math.min(layerHeight - 1, (int) ((viewBounds.y + viewBounds.height + layerTileHeight) / layerTileHeight)+offsetTiles);
			}
		}

		// Drawing starts at the top row and y goes down by one tile height per row, while x
		// restarts at col1 on each row.
		float y = row2 * layerTileHeight;
		float xStart = col1 * layerTileWidth;
		float[] vertices = this.vertices;
		
		// With view x 0, width 640, gridSize 32 and both widths 64, thresholdRight is 576 and
		// thresholdLeft is 0+64-32 = 32.
		final float thresholdRight = viewBounds.getX()+viewBounds.getWidth()-rightThresholdWidth;
		final float thresholdLeft = viewBounds.getX()+leftThresholdWidth-gridSize;
		
		// Both colours are packed once per frame; only the effects that change alpha repack them
		// per tile.
		final Color currentLevelColor = renderer.getColor(GameRenderer.LEVEL_COLOR);
		final float currentLevelColorFloat = currentLevelColor.toFloatBits();
		
		final Color currentLevelBackgroundColor = renderer.getColor(GameRenderer.LEVEL_BACKGROUND_COLOR);
		final float currentLevelBackgroundColorFloat = currentLevelBackgroundColor.toFloatBits();
		
		// The old effect is dropped once the visible columns lie wholly to the right or left of
		// the span saved by setAnimationEffect.
		if(animationChange) {
			// view no longer overlaps the old columns
			if(col1 > oldRightColumn || col2 < oldLeftColumn) {
				animationChange = false;
			}
		}
		
		// These defaults stay as they are for the whole frame unless animationChange makes the
		// choice per column.
		AnimationEffect useEffect = currentAnimationEffect;
		float useThresholdLeft = thresholdLeft;
		float useThresholdRight = thresholdRight;
		float useRightThresholdWidth = rightThresholdWidth;
		float useLeftThresholdWidth = leftThresholdWidth;
		
		for (int row = row2; row >= row1; row--) {
			
			float x = xStart;
			
			for (int col = col1; col < col2; col++) {
				
				if (animationChange) {
					// column lies within the old view
					if (oldLeftColumn <= col && col <= oldRightColumn) {
						// use old animation mode
						useEffect = oldAnimationEffect;
						useThresholdLeft = viewBounds.getX()+oldLeftThresholdWidth-gridSize;
						useThresholdRight = viewBounds.getX()+viewBounds.getWidth()-oldRightThresholdWidth;
						useRightThresholdWidth = oldRightThresholdWidth;
						useLeftThresholdWidth = oldLeftThresholdWidth;
					} else {
						// use current animation mode
						useEffect = currentAnimationEffect;
						useThresholdLeft = thresholdLeft;
						useThresholdRight = thresholdRight;
						useRightThresholdWidth = rightThresholdWidth;
						useLeftThresholdWidth = leftThresholdWidth;
					}
				}
				
				// An empty position still moves x on by one tile, so later columns stay aligned.
				final int count = layer.getCellCount(col, row);
				
				if (count == 0){
					x += layerTileWidth;
					continue;
				}
				
				for (int cellNr = 0; cellNr < count; cellNr++) {
					final Cell cell = layer.getCell(col, row, cellNr);
					final TiledMapTile tile = cell.getTile();
					
					// A tile whose "color" property is "bg_layer" takes the background colour; any
					// other value, or no property, takes the level colour.
					Object colorObject = tile.getProperties().get("color");
					float useColorFloat;
					Color useColor;
					if(colorObject != null) {
						if(colorObject.toString().equals("bg_layer")) {
							useColorFloat = currentLevelBackgroundColorFloat;
							useColor = currentLevelBackgroundColor;
						} else {
							useColorFloat = currentLevelColorFloat;
							useColor = currentLevelColor;
						}
					} else {
						useColorFloat = currentLevelColorFloat;
						useColor = currentLevelColor;
					}

					if (tile != null) {						
						final boolean flipX = cell.getFlipHorizontally();
						final boolean flipY = cell.getFlipVertically();
						final int rotations = cell.getRotation();

						TextureRegion region = tile.getTextureRegion();
						
						float x1 = x + tile.getOffsetX();
						float y1 = y + tile.getOffsetY();
						float x2 = 0;
						float y2 = 0;

						if(useEffect == AnimationEffect.NONE) {
							if (isMapHD) {
		        				x2 = x1 + region.getRegionWidth()/2;
		        				y2 = y1 + region.getRegionHeight()/2;
		        			} else {
		        				x2 = x1 + region.getRegionWidth();
		        				y2 = y1 + region.getRegionHeight();
		        			}
						} else if(useEffect == AnimationEffect.FADE || useEffect == AnimationEffect.ROTATE) {
							if (isMapHD) {
		        				x2 = x1 + region.getRegionWidth()/2;
		        				y2 = y1 + region.getRegionHeight()/2;
		        			} else {
		        				x2 = x1 + region.getRegionWidth();
		        				y2 = y1 + region.getRegionHeight();
		        			}

							// Alpha falls from 1 at the threshold to 0 one threshold width past
							// it; for example a tile at x1 608 with thresholdRight 576 and width
							// 64 gets 1 - 32/64 = 0.5 of its alpha.
							float ratio;
		        			if(x1 > useThresholdRight) {
		        				ratio = 1 - (x1-useThresholdRight)/useRightThresholdWidth;
		        				useColorFloat = Color.toFloatBits(useColor.r, useColor.g, useColor.b, useColor.a*ratio);
		        			} else if(x1 < useThresholdLeft) {
		        				ratio = 1 - (useThresholdLeft-x1)/useLeftThresholdWidth;
		        				useColorFloat = Color.toFloatBits(useColor.r, useColor.g, useColor.b, useColor.a*ratio);
		        			}
		        			
						} else if(useEffect == AnimationEffect.MOVE) {		        			
		        			
							// The tile sinks by half its distance past the threshold, so 32 units
							// past drops it 16; the size is worked out after this shift so the
							// whole quad moves.
							if(x1 > useThresholdRight) {
		        				y1 -= (x1-useThresholdRight)/2f;
		        				
		        				float ratio;
		        				ratio = 1 - (x1-useThresholdRight)/useRightThresholdWidth;
		        				useColorFloat = Color.toFloatBits(useColor.r, useColor.g, useColor.b, useColor.a*ratio);
		        			}
		        			if(x1 < useThresholdLeft) {
		        				y1 -= (useThresholdLeft-x1)/2f;
		        				
		        				float ratio;
								ratio = 1 - (useThresholdLeft-x1)/useLeftThresholdWidth;
								useColorFloat = Color.toFloatBits(useColor.r, useColor.g, useColor.b, useColor.a*ratio);
		        			}
		        			
		        			if (isMapHD) {
		        				x2 = x1 + region.getRegionWidth()/2;
		        				y2 = y1 + region.getRegionHeight()/2;
		        			} else {
		        				x2 = x1 + region.getRegionWidth();
		        				y2 = y1 + region.getRegionHeight();
		        			}
						} else if(useEffect == AnimationEffect.ZOOM) {
							// The scale and alpha share one ratio, and x1/y1 move in by half the
							// lost size so the tile shrinks about its centre.
							float ratio = 1;

		        			if(x1 > useThresholdRight) {
		    					ratio = 1 - (x1-useThresholdRight)/useRightThresholdWidth;
		    					useColorFloat = Color.toFloatBits(useColor.r, useColor.g, useColor.b, useColor.a*ratio);
		    					
		    					if (isMapHD) {
		    						// HD tiles use quarters because they are drawn at half size;
		    						// for a 64-pixel region at ratio 0.5, x1 moves by 16 - 8 = 8.
		    						x1 += region.getRegionWidth()/4-(region.getRegionWidth()*ratio)/4;
		    						y1 += region.getRegionHeight()/4-(region.getRegionHeight()*ratio)/4;
		        				} else {
		        					x1 += region.getRegionWidth()/2-(region.getRegionWidth()*ratio)/2;
		        					y1 += region.getRegionHeight()/2-(region.getRegionHeight()*ratio)/2;
		        				}
		    				}
		        			
		        			if(x1 < useThresholdLeft) {
		        				ratio = 1 - (useThresholdLeft-x1)/useLeftThresholdWidth;
		    					useColorFloat = Color.toFloatBits(useColor.r, useColor.g, useColor.b, useColor.a*ratio);

		    					if (isMapHD) {
		    						x1 += region.getRegionWidth()/4-(region.getRegionWidth()*ratio)/4;
		    						y1 += region.getRegionHeight()/4-(region.getRegionHeight()*ratio)/4;
		        				} else {
		        					x1 += region.getRegionWidth()/2-(region.getRegionWidth()*ratio)/2;
		        					y1 += region.getRegionHeight()/2-(region.getRegionHeight()*ratio)/2;
		        				}
		    				}
		        			
		        			// The drawn size is the region size times the ratio, halved for HD
		        			// maps.
		        			if (isMapHD) {
		        				x2 = x1 + region.getRegionWidth()/2*ratio;
		        				y2 = y1 + region.getRegionHeight()/2*ratio;
		        			} else {
		        				x2 = x1 + region.getRegionWidth()*ratio;
		        				y2 = y1 + region.getRegionHeight()*ratio;
		        			}
						}

						// The bottom vertices use V2 and the top vertices use V, because texture V
						// grows downward while world y grows upward.
						float u1 = region.getU();
						float v1 = region.getV2();
						float u2 = region.getU2();
						float v2 = region.getV();

						// The corners are ordered bottom-left, top-left, top-right, bottom-right,
						// which are the slots the Batch vertex constants name.
						vertices[X1] = x1;
						vertices[Y1] = y1;
						vertices[C1] = useColorFloat;
						vertices[U1] = u1;
						vertices[V1] = v1;

						vertices[X2] = x1;
						vertices[Y2] = y2;
						vertices[C2] = useColorFloat;
						vertices[U2] = u1;
						vertices[V2] = v2;

						vertices[X3] = x2;
						vertices[Y3] = y2;
						vertices[C3] = useColorFloat;
						vertices[U3] = u2;
						vertices[V3] = v2;

						vertices[X4] = x2;
						vertices[Y4] = y1;
						vertices[C4] = useColorFloat;
						vertices[U4] = u2;
						vertices[V4] = v1;
						
						// Past the right threshold the angle grows toward -90 degrees; past the
						// left one the negative distance makes it positive, and halfway in gives
						// ±45.
						if(useEffect == AnimationEffect.ROTATE) {
							if(x1 > useThresholdRight || x1 < useThresholdLeft) {
								float rotation;
								float sinkOffset;
								
								if(x1 > useThresholdRight) {
		        				
									rotation = -90*(x1-useThresholdRight)/useRightThresholdWidth;
									
									sinkOffset = (x1-useThresholdRight)/2f;
		        				
								} else {
		        				
									rotation = -90*(x1-useThresholdLeft)/useLeftThresholdWidth;
									
									sinkOffset = (useThresholdLeft-x1)/2f;
		        				
								}
	
								float cos = MathUtils.cosDeg(rotation);
								float sin = MathUtils.sinDeg(rotation);
								
								// b_x and b_y are half the drawn size (a quarter of the region for
								// HD), so the corners turn about the tile's centre x1+b_x, y1+b_y.
								float offset = 2;
								if (isMapHD) offset *= 2;
								
								float a_x = region.getRegionWidth() / -offset;
								float b_x = region.getRegionWidth() / offset;
								float a_y = region.getRegionHeight() / -offset;
								float b_y = region.getRegionHeight() / offset;
								
								// Only the positions are replaced; the colour and UV slots written
								// above stay as they are.
								vertices[X1] = x1+b_x + (cos * a_x - sin * a_y);
								vertices[Y1] = y1+b_y + (sin * a_x + cos * a_y)-sinkOffset;
								
								vertices[X2] = x1+b_x + (cos * a_x - sin * b_y);
								vertices[Y2] = y1+b_y + (sin * a_x + cos * b_y)-sinkOffset;
								
								vertices[X3] = x1+b_x + (cos * b_x - sin * b_y);
								vertices[Y3] = y1+b_y + (sin * b_x + cos * b_y)-sinkOffset;
								
								vertices[X4] = x1+b_x + (cos * b_x - sin * a_y);
								vertices[Y4] = y1+b_y + (sin * b_x + cos * a_y)-sinkOffset;			        				
							}
						}
						
						// Since U1 equals U2 and U3 equals U4, swapping across the diagonals
						// mirrors the texture horizontally; the V swap below mirrors it
						// vertically.
						if(flipX){
							float temp = vertices[U1];
							vertices[U1] = vertices[U3];
							vertices[U3] = temp;
							temp = vertices[U2];
							vertices[U2] = vertices[U4];
							vertices[U4] = temp;
						}
						if(flipY){
							float temp = vertices[V1];
							vertices[V1] = vertices[V3];
							vertices[V3] = temp;
							temp = vertices[V2];
							vertices[V2] = vertices[V4];
							vertices[V4] = temp;
						}
						
						// A quarter turn shifts every corner's UV one corner along the vertex
						// order, and 270 shifts it the other way; 180 swaps the diagonals, which
						// is both flips together.
						if(rotations != 0) {
							switch (rotations) {
							case Cell.ROTATE_90: {
								float tempV = vertices[V1];
								vertices[V1] = vertices[V2];
								vertices[V2] = vertices[V3];
								vertices[V3] = vertices[V4];
								vertices[V4] = tempV;
								
								float tempU = vertices[U1];
								vertices[U1] = vertices[U2];
								vertices[U2] = vertices[U3];
								vertices[U3] = vertices[U4];
								vertices[U4] = tempU;
								break;
							}
							case Cell.ROTATE_180: {
								float tempU = vertices[U1];
								vertices[U1] = vertices[U3];
								vertices[U3] = tempU;
								tempU = vertices[U2];
								vertices[U2] = vertices[U4];
								vertices[U4] = tempU;
								float tempV = vertices[V1];
								vertices[V1] = vertices[V3];
								vertices[V3] = tempV;
								tempV = vertices[V2];
								vertices[V2] = vertices[V4];
								vertices[V4] = tempV;
								break;
							}
							case Cell.ROTATE_270: {
								float tempV = vertices[V1];
								vertices[V1] = vertices[V4];
								vertices[V4] = vertices[V3];
								vertices[V3] = vertices[V2];
								vertices[V2] = tempV;
								
								float tempU = vertices[U1];
								vertices[U1] = vertices[U4];
								vertices[U4] = vertices[U3];
								vertices[U3] = vertices[U2];
								vertices[U2] = tempU;
								break;
							}
							}
						}
						// Sends the single quad built in vertices, which is reused for every cell.
						batch.draw(region.getTexture(), vertices, 0, NUM_VERTICES);
					}
				}

				x += layerTileWidth;
			}
			y -= layerTileHeight;
		}
	}
	
	public void render(float delta) {
		// The merged level layer must exist, because reset() only logs when no "level" layer is
		// found.
		renderTileLayer(levelLayer, delta);
	}
	
	/**
	 * Threshold arguments are counts of grid cells; the column span saved at the end is where the
	 * old effect keeps being drawn until the view leaves it.
	 */
	public void setAnimationEffect(AnimationEffect effect, Integer leftThresholdInteger, Integer rightThresholdInteger) {	
		
		oldAnimationEffect = currentAnimationEffect;
		oldThresholdRight = viewBounds.getX()+viewBounds.getWidth()-rightThresholdWidth;
		oldThresholdLeft = viewBounds.getX()+leftThresholdWidth-gridSize;

		oldRightThresholdWidth = rightThresholdWidth;
		oldLeftThresholdWidth = leftThresholdWidth;
		
		currentAnimationEffect = effect;
		
		// A null argument keeps the current width, so the old and new widths for that side are
		// equal.
		if(leftThresholdInteger != null)
			leftThresholdWidth = leftThresholdInteger*gridSize;
		
		if(rightThresholdInteger != null)
			rightThresholdWidth = rightThresholdInteger*gridSize;

		animationChange = true;
		
		final int layerWidth = levelLayer.getWidth();
		final float layerTileWidth = levelLayer.getTileWidth();
		// Uses the same column formula as the upright camera case, taken from viewBounds as they
		// are at this call.
		oldLeftColumn = Math.max(0, (int) (viewBounds.x / layerTileWidth));
		oldRightColumn = Math.min(layerWidth, (int) ((viewBounds.x + viewBounds.width + layerTileWidth) / layerTileWidth));
	}

	/**
	 * Clears the flag so the next frame draws every column with the current effect.
	 */
	public void forceInstantAnimationChange() {
		animationChange = false;
	}
	
	public AnimationEffect getAnimationEffect() {
		return currentAnimationEffect;
	}
	
	/**
	 * Integer division brings the width back to grid cells, so 96 with gridSize 32 returns 3.
	 */
	public int getLeftThreshold() {
		return leftThresholdWidth/gridSize;
	}
	public int getRightThreshold() {
		return rightThresholdWidth/gridSize;
	}
	
}
