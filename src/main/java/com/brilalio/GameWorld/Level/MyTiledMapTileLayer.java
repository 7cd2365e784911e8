/*
 * Holds a fixed width-by-height grid where each position keeps its own growable list of cells, so
 * several tiles can stack in one spot. A position with no cells stays null, and getCellCount
 * reports 0 for it; the renderer uses that count to skip empty positions.
 */
package com.brilalio.GameWorld.Level;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer.Cell;

public class MyTiledMapTileLayer {
	private int width;
	private int height;
	private float tileWidth;
	private float tileHeight;
	
	private CellArray cellArrays[][];
	
	public MyTiledMapTileLayer(int width, int height, float tileWidth, float tileHeight) {
		this.width = width;
		this.height = height;
		
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		
		// Indexed [x][y], that is column then row; coordinates outside the size throw.
		cellArrays = new CellArray[width][height];
	}
	
	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public float getTileWidth() {
		return tileWidth;
	}

	public float getTileHeight() {
		return tileHeight;
	}

	public int getCellCount(int x, int y) {
		return cellArrays[x][y] != null ? cellArrays[x][y].getSize() : 0;
	}

	/**
	 * The position must hold a list and i must be below its count, or the lookup throws.
	 */
	public Cell getCell(int x, int y, int i) {
		return cellArrays[x][y].getCell(i);
	}
	
	public void removeCell(int x, int y, Cell cell){
		int count = getCellCount(x, y);
		
		if(count > 0){
			cellArrays[x][y].removeCell(cell);

			// An emptied list is dropped, so the slot reads as empty again and uses no memory.
			if(cellArrays[x][y].getSize() == 0)
				cellArrays[x][y] = null;
		}
	}

	public void addCell(int x, int y, Cell cell) {
		if(cellArrays[x][y] == null)
			cellArrays[x][y] = new CellArray();

		cellArrays[x][y].addCell(cell);
	}
	
	public static class CellArray
	{
		private com.badlogic.gdx.utils.Array<Cell> cells;
		
		public void addCell(Cell cell) {			
			if(cells == null)
				cells = new com.badlogic.gdx.utils.Array<Cell>();
			
			cells.add(cell);
		}
		
		public Cell getCell(int i) {			
			return cells.get(i);
		}
		
		public int getSize() {			
			return cells == null ? 0 : cells.size;
		}
	
		/**
		 * Removes only the first entry that equals the given cell, and does nothing if none
		 * matches.
		 */
		public void removeCell(Cell cell) {
			cells.removeValue(cell, false);
		}
		
		public com.badlogic.gdx.utils.Array<Cell> getCells() {
			return cells;
		}
	}
	
}
