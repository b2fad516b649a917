/*
 * Supplies the heuristic and the step cost that AstarPath uses to rank nodes.
 */
package com.elvora.astar;

public interface AstarValue {
	
	public int HValue(int x,int y,int endX,int endY);
	
	public int GValue(int x,int y);
}
