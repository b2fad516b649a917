/*
 * Finds a shortest grid route with A* search over an int map where only cells holding 0 are
 * walkable, scoring nodes through a pluggable AstarValue. getInstance builds a fresh searcher each
 * time, with either the built-in grid or a given map and cost rules. setDirNum chooses 4- or 8-way
 * moves and defaults to DIR_4. getPath then runs the search: it repeatedly moves the lowest-f node
 * from the open list to the closed list, expands its neighbours through getBesideNodes and
 * Node.canCross, and finally follows parent links back from the goal.
 */
package com.elvora.astar;

import com.elvora.game.Game;

import java.util.Vector;

public class AstarPath {
	
	/**
	 * dirNum starts at 0, so a searcher moves 4-way until setDirNum is called.
	 */
	public static final int DIR_4 = 0;
	public static final int DIR_8 = 1;
	
	private int dirNum;
	/**
	 * Plain Vectors scanned linearly; each getPath call clears both.
	 */
	private Vector<Node> open , closed;
	private Node start , end;
	/**
	 * Indexed [row][col], that is [y][x]; 0 is walkable, and any other value blocks the cell in
	 * canCross.
	 */
	private int[][] mapdata;	
	private int endCol , endRow;
	private AstarValue value;
	/**
	 * Overwritten by each getInstance call, so only the newest searcher is kept here.
	 */
	private static AstarPath instance;
	private boolean goThrough;
	
	/**
	 * Starts with a built-in 9-row by 13-column grid, with a wall of -1 cells.
	 */
	private AstarPath(){
		open = new Vector<Node>();
		closed = new Vector<Node>();
		mapdata = new int [][] {
				{ 0 , 0 , 0 , 0 , 0 ,-1 , 0 , 0 , 0 , 0 , 0 , 0 , 0}, //0
				{ 0 , 0 , 0 ,-1 ,-1 ,-1 , 0 , 0 , 0 , 0 , 0 , 0 , 0}, //1
				{ 0 , 0 , 0 , 0 , 0 ,-1 , 0 , 0 , 0 , 0 , 0 , 0 , 0}, //2
				{ 0 , 0 , 0 , 0 , 0 ,-1 , 0 , 0 , 0 , 0 , 0 , 0 , 0}, //3
				{ 0 , 0 , 0 , 0 , 0 ,-1 , 0 , 0 , 0 , 0 , 0 , 0 , 0}, //4
				{ 0 , 0 , 0 , 0 , 0 ,-1 , 0 , 0 , 0 , 0 , 0 , 0 , 0}, //5
				{ 0 , 0 ,-1 ,-1 , 0 ,-1 , 0 , 0 , 0 , 0 , 0 , 0 , 0}, //6
				{ 0 , 0 , 0 ,-1 , 0 ,-1 , 0 , 0 , 0 , 0 , 0 , 0 , 0}, //7
				{ 0 , 0 , 0 , 0 , 0 , 0 , 0 , 0 , 0 , 0 , 0 , 0 , 0}, //8
			};
		goThrough = false;
	}
	
	
	private AstarPath(AstarValue value){
		open = new Vector<Node>();
		closed = new Vector<Node>();
		mapdata = new int [][] {
				{ 0 , 0 , 0 , 0 , 0 ,-1 , 0 , 0 , 0 , 0 , 0 , 0 , 0}, //0
				{ 0 , 0 , 0 ,-1 ,-1 ,-1 , 0 , 0 , 0 , 0 , 0 , 0 , 0}, //1
				{ 0 , 0 , 0 , 0 , 0 ,-1 , 0 , 0 , 0 , 0 , 0 , 0 , 0}, //2
				{ 0 , 0 , 0 , 0 , 0 ,-1 , 0 , 0 , 0 , 0 , 0 , 0 , 0}, //3
				{ 0 , 0 , 0 , 0 , 0 ,-1 , 0 , 0 , 0 , 0 , 0 , 0 , 0}, //4
				{ 0 , 0 , 0 , 0 , 0 ,-1 , 0 , 0 , 0 , 0 , 0 , 0 , 0}, //5
				{ 0 , 0 ,-1 ,-1 , 0 ,-1 , 0 , 0 , 0 , 0 , 0 , 0 , 0}, //6
				{ 0 , 0 , 0 ,-1 , 0 ,-1 , 0 , 0 , 0 , 0 , 0 , 0 , 0}, //7
				{ 0 , 0 , 0 , 0 , 0 , 0 , 0 , 0 , 0 , 0 , 0 , 0 , 0}, //8
			};
		goThrough = false;
		this.value = value;
	}
	
	
	/**
	 * A null mapdata keeps the built-in grid. A null value installs default costs bound to
	 * whichever map was chosen, so the map must be set before this branch.
	 */
	public static AstarPath getInstance( AstarValue value , int mapdata[][] , boolean goThrough){
		
		instance = new AstarPath();
		instance.goThrough = goThrough;
		if(mapdata != null){
			instance.mapdata = mapdata;
		}
		if(value ==null){
			final int[][] map = instance.mapdata;
			instance.value = new AstarValue() {
				
				@Override
				public int HValue(int x, int y, int endX, int endY) {
					int w = Math.abs(x-endX);
					int h = Math.abs(y-endY);
					
					// Diagonal-biased distance: with w=3 and h=1 the estimate is 3*15+1*10 = 55;
					// with w=1 and h=3 it is 1*10+3*15 = 55.
					return w>h? w*15+h*10 :w*10+h*15 ;
					
				}
				
				@Override
				public int GValue(int x, int y) {
					
					// Reads the map this instance was built with, indexed [y][x]; a walkable cell
					// (0) costs 10.
					return (map[y][x]+1)*10;
					
				}
			};
		}else{
			instance.value = value;
		}
		return instance;
	}
	
	
	
	
	public void setDirNum(int num){
		if(num == DIR_4 || num == DIR_8 )
			dirNum = num;
		else
			throw new IllegalArgumentException("arg must be DIR_4 or DIR_8");
	}
	
	
	/**
	 * The result lists nodes from the goal backwards and excludes the start; it is null when the
	 * goal is unreachable. When start equals goal, the list holds just the start node.
	 */
	public Vector<Node> getPath(int srcX , int srcY , int endX , int endY){
		this.endCol = endX;
		this.endRow = endY;
		Vector<Node> path = new Vector<Node>();
		open.clear();
		closed.clear();
		end = null;
		start = new Node(srcX, srcY, endX, endY);
		Node curNode = null;
		open.add(start);
		while( open.size() > 0 ){
			// Picks the lowest f; on ties the strict < keeps the node that was added to open
			// earliest.
			curNode = open.elementAt(0);
			for( Node n : open ){
				if(n.getValue() < curNode.getValue())
					curNode = n;
			}
			
			open.remove(curNode);
			closed.add(curNode);
			
			// The goal is tested only when it is taken off open, not when it is first seen as a
			// neighbour.
			if( arriveEnd(curNode) ){
				break;
			}
			
			Vector<Node> besideNodes = getBesideNodes(curNode);
			for( Node n : besideNodes ){
				// A cheaper route to a node already in open reparents that node, and caculateValue
				// then recomputes its g from the new parent.
				if( isInOpen(n)  ){
					// 调整g值: the node already in open takes the cheaper route
					int newG = curNode.g + value.GValue(n.mapX, n.mapY);
					for( Node o : open ){
						if( o.getX() == n.getX() && o.getY() == n.getY() && newG < o.g ){
							o.parent = curNode;
							o.caculateValue();
						}
					}
					continue;
				}
				else if( ! isInClosed(n)){
					n.parent = curNode;
					n.caculateValue();
					open.add(n);
				}
			}
		}
		
		if(end == null)
			path = null;
		else{
			path.add(end);
			curNode = end;
			// Stops before adding the start node.
			while( curNode.parent != null && curNode.parent != start){
				path.add(curNode.parent);
				curNode = curNode.parent;
			}
		}
		
		return path;
	}
	
	private boolean isInClosed(Node node){
		for( Node n : closed ){
			if( node.getX() == n.getX() && node.getY() == n.getY()){
				return true;
			}
		}
		return false;
	}

	
	private boolean isInOpen(Node node){
		for( Node n : open ){
			if( node.getX() == n.getX() && node.getY() == n.getY()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Records the reached node in end as a side effect, which getPath later reads to rebuild the
	 * route.
	 */
	private boolean arriveEnd(Node node){
		if(node.getX() == endCol && node.getY() == endRow ){
			end = node;
			return true;
		}
		else{
			return false;
		}
	}
	
	// DIR_4 gives the side neighbours; DIR_8 adds the diagonal ones.
	private Vector<Node> getBesideNodes(Node curNode){
		// Stays null only for a dirNum that setDirNum would reject.
		Vector<Node> besideNodes=null;
		if(dirNum == DIR_4 || dirNum == DIR_8){
			besideNodes = new Vector<Node>();
			int col = curNode.getX();
			int row = curNode.getY();
			
			Node leftNode , rightNode , upNode , downNode;
			 
			if(row - 1 >= 0){
				upNode = new Node( col , row-1 ,endCol , endRow);
				
				if(upNode.canCross() ){
					besideNodes.add(upNode);
				}
			}
			if(row + 1 < mapdata.length){
				downNode  = new Node( col , row+1 , endCol , endRow);
				
				if(downNode.canCross())
					besideNodes.add(downNode);
			}
			if(col - 1 >= 0){
				leftNode = new Node( col-1 , row , endCol , endRow);
				 
				if(leftNode.canCross())
					besideNodes.add(leftNode);
			}
			// Uses row 0's length as the width, so the map is treated as rectangular.
			if(col + 1 < mapdata[0].length){
				rightNode = new Node( col+1 , row , endCol , endRow );
				
				if(rightNode.canCross())
					besideNodes.add(rightNode);
			}
		}
		if(dirNum == DIR_8){
			int col = curNode.getX();
			int row = curNode.getY();
			// dr and dc each take the values -1 and +1, giving the four corners. A corner is added
			// whenever its own cell is crossable, whatever the two side cells beside it hold.
			for(int dr = -1; dr <= 1; dr += 2){
				for(int dc = -1; dc <= 1; dc += 2){
					if(row + dr >= 0 && row + dr < mapdata.length && col + dc >= 0 && col + dc < mapdata[0].length){
						Node cornerNode = new Node( col+dc , row+dr , endCol , endRow );
						if(cornerNode.canCross())
							besideNodes.add(cornerNode);
					}
				}
			}
		}
		
		return besideNodes;
	}
	
	/**
	 * Non-static inner class, so it reads the outer searcher's value and mapdata.
	 */
	public class Node{
		
		private int mapX,mapY;
		private int endX,endY;
		private int g;
		private int h;
		private int f;
		private Node parent;
		
		public Node(int x , int y ,int endX , int endY){
			setPosition(x, y);
			this.endX = endX;
			this.endY = endY;
		}
		
		
		private void setPosition(int x , int y){
			mapX = x;
			mapY = y;
		}
		
		/**
		 * g adds this cell's step cost to the parent's g. For example, a parent with g=10 and a
		 * walkable cell with cost 10 give g=20; f is g plus the heuristic to the goal.
		 */
		private void caculateValue(){
			g = ( parent==null?0:parent.g )+ value.GValue(mapX, mapY);
			h = value.HValue(mapX, mapY, endX, endY);
			f = g + h;
		}
		
		public int getX(){
			return mapX;
		}
		
		public int getY(){
			return mapY;
		}
		
		public int getValue(){
			return f;
		}
		
		/**
		 * A cell must be 0 in this map, and must not be -2 in Game.buildMap.
		 */
		public boolean canCross(){
			return mapdata[mapY][mapX] == 0&&Game.buildMap[mapY][mapX] != -2;
		}
		
		@Override
		public String toString(){
			return new StringBuilder().append(mapX).append(" ").append(mapY).toString();
		}
		
	}

}
