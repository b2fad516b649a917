/*
 * Loads a libGDX TextureAtlas from a ".txt" pack file and arranges its regions into a table of
 * rows (actions or directions) and columns (animation frames), which the draw methods then render
 * centred in a cell. Each constructor fills that table in its own way: one row in atlas order, one
 * row per name suffix, four direction rows with optional shadow images, or numbered action rows
 * whose later frames are mirrored copies. Callers step through frames with hasAction, hasNextFrame
 * and getFrames before drawing. Every constructor also registers its atlas in a static list, so
 * all atlases can be disposed together or one skin at a time through release.
 */
package com.elvora.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.lang.reflect.Array;
import java.util.List;
import java.util.Vector;

public class Skin {
	/**
	 * Holds the arguments for Skin(TPFile). name is the atlas path without ".txt". When stem is
	 * null only name is used; otherwise stem, suffix and startOffset pick regions the same way as
	 * the four-argument constructor.
	 */
	public static class TPFile{
		String name;
		String stem;
		String[] suffix;
		int startOffset;
		public TPFile(String name){
			this.name = name;
		}
		public TPFile(String name,String stem,String[]suffix,int start){
			this.name = name;
			this.stem = stem;
			this.suffix = suffix;
			this.startOffset = start;
		}
	}
	
	/**
	 * Every constructor adds its atlas here; release() and releaseAllSkins remove them.
	 */
	private static Vector<TextureAtlas> allSkins = new Vector<TextureAtlas>();
	/**
	 * Skins built before this call still point at their now-disposed atlases.
	 */
	public static void releaseAllSkins(){
		for(int i = 0;i<allSkins.size();i++){
			allSkins.get(i).dispose();
		}
		allSkins.clear();
	}
	private TextureAtlas imgPacked;

	private static final int IMG_ROW = 4;
	/**
	 * Used in the enemy constructor as the number of regions per frame column, one for each
	 * direction.
	 */
	private static final int IMG_COL = 4;

	/**
	 * Indexed [action][frame]. Every row has the same length, and both sizes are set by the
	 * constructor that built it.
	 */
	private TextureAtlas.AtlasRegion[][] body;

	/**
	 * One region per direction. It is set only by the enemy constructor when hasShadow is true;
	 * otherwise it stays null, which drawShadow checks.
	 */
	private TextureAtlas.AtlasRegion[] shadow;
	
	public Skin(String fileHandle){
		// The image folder is the first path segment, so "hero/knight" reads "hero/knight.txt" and
		// loads its images from "hero/".
		imgPacked = new TextureAtlas(Gdx.files.internal(fileHandle + ".txt"),
				Gdx.files.internal(fileHandle.split("/")[0]+"/"),false);
		
		// A single row with one slot for each region in the atlas.
		int[] dim = {1,imgPacked.getRegions().size()};
		body  = (TextureAtlas.AtlasRegion[][])Array.newInstance(TextureAtlas.AtlasRegion.class, dim);
		for(int i = 0;i<body.length;i++){
			for(int j = 0;j<body[i].length;j++){
				List<TextureAtlas.AtlasRegion> regions = imgPacked.getRegions();
				TextureAtlas.AtlasRegion tmp = regions.get(j);
				if(body[i][j] == null){
					if(j+1<body[i].length){
						body[i][j+1]= body[i][j];
					}
					body[i][j] = tmp;
				}
				else{
					if(tmp.index<body[i][j].index){
						for(int k = body[i].length-1;k>j;k--){
							body[i][k] = body[i][k-1];
						}
						body[i][j] = tmp;
					}
				}
			
				if(body[i][j]==null){
					System.out.println(" loaded null skin: "+fileHandle +" "+i+" "+j+" "+body[i][j]);
				}
			}
		}
	
		allSkins.add(imgPacked);
	}
	
	public Skin(TPFile file){
		// A null stem gives the same one-row layout as Skin(String).
		if(file.stem==null){
			imgPacked = new TextureAtlas(Gdx.files.internal(file.name + ".txt"),
					Gdx.files.internal(file.name.split("/")[0]+"/"),false);
			
			int[] dim = {1,imgPacked.getRegions().size()};
			System.out.println("file:"+file.name+" frame:"+dim[1]);
			body  = (TextureAtlas.AtlasRegion[][])Array.newInstance(TextureAtlas.AtlasRegion.class, dim);
			for(int i = 0;i<body.length;i++){
				for(int j = 0;j<body[i].length;j++){
					List<TextureAtlas.AtlasRegion> regions = imgPacked.getRegions();
					TextureAtlas.AtlasRegion tmp = regions.get(j);
					if(body[i][j] == null){
						if(j+1<body[i].length){
							body[i][j+1]= body[i][j];
						}
						body[i][j] = tmp;
					}
					else{
						if(tmp.index<body[i][j].index){
							for(int k = body[i].length-1;k>j;k--){
								body[i][k] = body[i][k-1];
							}
							body[i][j] = tmp;
						}
					}
				
					if(body[i][j]==null){
						System.out.println(" loaded null skin: "+file.name +" "+i+" "+j+" "+body[i][j]);
					}
				}
			}
		}
		else{
		
			imgPacked = new TextureAtlas(Gdx.files.internal(file.name + ".txt"),
					Gdx.files.internal(file.name.split("/")[0]+"/"),false);
	
			// Integer division means leftover regions are dropped: 10 regions and 3 suffixes give
			// 3 frames per row.
			int frame = imgPacked.getRegions().size()/file.suffix.length;
			int[] dim = {file.suffix.length,frame};
			body  = (TextureAtlas.AtlasRegion[][])Array.newInstance(TextureAtlas.AtlasRegion.class, dim);
			for(int i = 0;i<body.length;i++){		
				for(int j = 0;j<body[i].length;j++){
					// findRegion matches both name and index. With stem "run", suffix "_a" and
					// startOffset 1, row i reads "run_a" at indexes 1 to frame. A missing name and
					// index pair leaves the slot null, which the next line logs.
					body[i][j]= imgPacked.findRegion(file.stem+file.suffix[i],j+file.startOffset);
					if(body[i][j]==null){
						System.out.println(file.name+".txt "+" get a null region:"+i+" "+j);
					}
				}
			}
		}

		allSkins.add(imgPacked);
	}
	
	public Skin(String fileHandle,String stem,String[]suffix,int start){
		
		imgPacked = new TextureAtlas(Gdx.files.internal(fileHandle + ".txt"),
				Gdx.files.internal(fileHandle.split("/")[0]+"/"),false);
		// Same layout as the TPFile branch that has a stem.
		int frame = imgPacked.getRegions().size()/suffix.length;
		int[] dim = {suffix.length,frame};
		body  = (TextureAtlas.AtlasRegion[][])Array.newInstance(TextureAtlas.AtlasRegion.class, dim);
		for(int i = 0;i<body.length;i++){		
			for(int j = 0;j<body[i].length;j++){
				body[i][j]= imgPacked.findRegion(stem+suffix[i],j+start);
				if(body[i][j]==null){
					System.out.println(fileHandle+".txt "+" get a null region:"+i+" "+j);
				}
			}
		}
	
		allSkins.add(imgPacked);
	}
	
	public Skin(int type,String fileHandle,boolean hasShadow){
		
		imgPacked = new TextureAtlas(Gdx.files.internal("enemy/" + fileHandle + ".txt"),
				Gdx.files.internal("enemy/"),false);

		// four directions; the shadow regions take one slot per direction
		int[] dim = {4,imgPacked.getRegions().size()/IMG_COL-(hasShadow?1:0)};
		// For example, 36 regions with shadows give 36/4 = 9, minus 1, so 8 frames per direction.
		body = (TextureAtlas.AtlasRegion[][])Array.newInstance(TextureAtlas.AtlasRegion.class, dim);
		System.out.println("action:"+body.length+" frames:"+body[0].length);
		for(int i = 0;i<body.length;i++){
			for(int j = 0;j<body[i].length;j++){
				String str = "";
				// Row 0 is up, 1 is down, 2 is right and 3 is left. Atlas frame numbers start at
				// 1, so column j reads index j+1.
				if(i == 1){
					str = fileHandle+"_down_";
				}else if(i == 3){
					str = fileHandle+"_left_";
				}else if(i == 0){
					str = fileHandle+"_up_";
				}else{
					str = fileHandle+"_right_";
				}
				body[i][j]= imgPacked.findRegion(str,j+1);
				if(body[i][j]==null){
					System.out.println(fileHandle+" get a null region:"+i+" "+j);
				}
			}

		}
		
		if(hasShadow){
			shadow = new TextureAtlas.AtlasRegion[4];
			
			for(int i = 0;i<shadow.length;i++){
				String str = "";
				if(i == 1){
					str = fileHandle+"_down_yy";
				}else if(i == 3){
					str = fileHandle+"_left_yy";
				}else if(i == 0){
					str = fileHandle+"_up_yy";
				}else{
					str = fileHandle+"_right_yy";
				}
				// An index of -1 matches a region whose name has no numeric index.
				shadow[i] = imgPacked.findRegion(str,-1);
				if(shadow[i]==null){
					System.out.println(str+" get a null shadow:"+i);
				}
			}
		}

		allSkins.add(imgPacked);
	}
	
	public Skin(int type,String fileHandle,int actionNum,int frameNum){
		imgPacked = new TextureAtlas(Gdx.files.internal("tower/" + fileHandle + ".txt"),
				Gdx.files.internal("tower/"),false);

		int[] dim = {actionNum,frameNum};
		body = (TextureAtlas.AtlasRegion[][])Array.newInstance(TextureAtlas.AtlasRegion.class, dim);
		for(int i = 0;i<body.length;i++){
			for(int j = 0;j<body[i].length;j++){
				// For fileHandle "arrow", action row 0 reads regions named "arrow_01_".
				String str = fileHandle+"_0"+(i+1)+"_";
				// frames from 18 on reuse earlier frames mirrored horizontally
				int k = j;
				// With 35 frames, columns 0 to 17 show frames 1 to 18, and columns 18 to 34 (k
				// from 16 down to 0) show mirrored frames 17 down to 1.
				if(j>=18){
					k = 34 - j;
				}
				if(j<18)
					body[i][j] = imgPacked.findRegion(str,k+1);
				else{
					// The copy keeps the flip from changing the atlas region that the unmirrored
					// columns share.
					body[i][j] = new TextureAtlas.AtlasRegion(imgPacked.findRegion(str,k+1));
					body[i][j].flip(true, false);
				}
				
				if(body[i][j]==null){
					System.out.println(fileHandle+".txt "+str+" get a null region:"+i+" "+j);
				}
			}

		}
		allSkins.add(imgPacked);
	}	

	/**
	 * Draws row 0 at its packed size with the origin at its centre, with no scaling or rotation.
	 */
	public void drawNormal(SpriteBatch batch,float parentAlpha,int index,float x,float y){
		TextureRegion region = this.body[0][index];
		batch.draw(region, 
			x,y,
			region.getRegionWidth()/2,region.getRegionHeight()/2,
			region.getRegionWidth(),region.getRegionHeight(),
			1,1,0);
	}
	
	/**
	 * A negative width or height means use the frame's original size. For example, an original
	 * width of 100 with width 50 gives scale 0.5, so with cellWidth 64 the left edge lands at x +
	 * offsetX*0.5 + 7, centring the scaled frame in the cell.
	 */
	public void drawBody(SpriteBatch batch, float parentAlpha,int action,int index,
				 float x,float y,float width,float height, float cellWidth,float cellHeight){
		TextureAtlas.AtlasRegion region = this.body[action][index];
		if(width <0)
			width = region.originalWidth;
		if(height<0)
			height = region.originalHeight;
		
		float scale = width/region.originalWidth;
		
		// The vertical offset is the original height minus the packed height and offsetY, scaled
		// the same way as offsetX.
		float offy = region.originalHeight-region.packedHeight-region.offsetY;
		batch.draw(region, 
			region.offsetX*scale+x+cellWidth/2-width/2,offy*scale+y+cellHeight/2-height/2,
			region.packedWidth/2,region.packedHeight/2,
			region.packedWidth*scale,region.packedHeight*scale,1,1,0);
	}
	
	/**
	 * Uses the single shadow for the direction and ignores index. It draws nothing when the skin
	 * has no shadows.
	 */
	public void drawShadow(SpriteBatch batch, float parentAlpha,int action,int index,
			 float x,float y,float width,float height, float cellWidth,float cellHeight){
		if(this.shadow != null){
		TextureAtlas.AtlasRegion region = this.shadow[action];
		if(width <0)
			width = region.originalWidth;
		if(height<0)
			height = region.originalHeight;
		
		float scale = width/region.originalWidth;
		
		float offy = region.originalHeight-region.packedHeight-region.offsetY;
		batch.draw(region, 
			region.offsetX*scale+x+cellWidth/2-width/2,offy*scale+y+cellHeight/2-height/2,
			region.packedWidth/2,region.packedHeight/2,
			region.packedWidth*scale,region.packedHeight*scale,1,1,0);
	    }
	}
	
	public boolean hasAction(int action){
		return action>=0&&action<this.body.length;
	}
	
	public boolean hasNextFrame(int action,int index){
		return  hasAction(action) && index + 1<this.body[action].length;
	}
	public boolean hasPreFrame(int action,int index){
		// Checks only the lower bound, so it assumes index is already within the row.
		return  hasAction(action) && index - 1>=0;
	}
	public boolean hasNextFrame(int index){
		return  hasNextFrame(0,index);
	}

	public int getFrames(int action){
		return body[action].length;
	}
	/**
	 * Removing the atlas before disposing it keeps releaseAllSkins from disposing it a second
	 * time. Afterwards any draw or getFrame call fails on the null body.
	 */
	public void release(){
		allSkins.remove(this.imgPacked);
		this.imgPacked.dispose();
		this.imgPacked = null;
		this.body = null;
		this.shadow = null;
	}
	
	public TextureAtlas.AtlasRegion getFrame(int action,int index){
		return this.body[action][index];
	}
}
