/*
 * Registers named assets and loads them into per-type lookup maps. Init must run first: it creates
 * every collection and queues the game's descriptors. LoadResources then turns each descriptor
 * into a SpriteSheet, Image, Sound or text string, keyed by id. The getters and playSound only
 * read those maps, so lookups before loading return null.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;
import org.newdawn.slick.SpriteSheet;
import org.newdawn.slick.util.Log;

public class ResourceManager {

	enum ResourceType {
		SpriteSheet,
		Sound,
		Text,
		Image
	}
	
	/**
	 * One queued asset: its lookup id, kind, file path (or literal text for Text entries) and tile
	 * size.
	 */
	public class resourceDescriptor {
		public String id;
		public ResourceType type;
		public String path; 
		public int size;	// Tile size for spritesheets, defaults to 16
	}
	/**
	 * Descriptors in registration order; LoadResources walks them in this order.
	 */
	List<resourceDescriptor> resourceList;
	Map<String, SpriteSheet> spriteSheetList;
	Map<String, Image> imageList;
	Map<String, Sound> soundList;
	Map<String, String> textList;
	
	/**
	 * Uses the 16-pixel default tile size; only the sprite sheet loader reads size.
	 */
	public void AddResource(String id, ResourceType type, String path) {
		resourceDescriptor newItem = new resourceDescriptor();
		newItem.id = id;
		newItem.type = type;
		newItem.path = path;
		newItem.size = 16;
		resourceList.add(newItem);
	}
	
	public void AddResource(String id, ResourceType type, String path, int size) {
		resourceDescriptor newItem = new resourceDescriptor();
		newItem.id = id;
		newItem.type = type;
		newItem.path = path;
		newItem.size = size;
		resourceList.add(newItem);
	}
	
	/**
	 * Replaces every collection, so calling it again discards earlier registrations and anything
	 * already loaded.
	 */
	public void Init() {
		resourceList = new ArrayList<resourceDescriptor>();
		spriteSheetList = new HashMap<String, SpriteSheet>();
		soundList = new HashMap<String, Sound>();
		textList = new HashMap<String, String>();
		imageList  = new HashMap<String, Image>();
		AddResource("blocks01", ResourceType.SpriteSheet, "data\\blocks01.png");
		AddResource("sprites", ResourceType.SpriteSheet, "data\\sprites.png");
		AddResource("fgtiles", ResourceType.SpriteSheet, "data\\FGTiles.png");
		AddResource("particles", ResourceType.SpriteSheet, "data\\particles.png");
		// The monsters sheet is cut into 32x32 tiles instead of the default 16x16.
		AddResource("monsters", ResourceType.SpriteSheet, "data\\monsters.png", 32);
		
		AddResource("scorpion", ResourceType.Sound, "data\\scorpion.wav");
		
		// For Text resources the path field holds the text itself, not a file location.
		AddResource("testtext1", ResourceType.Text, "some test text");
		
		AddResource("vig", ResourceType.Image, "data\\vig.png");
		AddResource("menu", ResourceType.Image, "data\\menu.png");	
		AddResource("textPanel", ResourceType.Image, "data\\textPanel.png");
		
		AddResource("bullet_hit_wall", ResourceType.Sound, "data\\bullet_hit_wall.wav");
		AddResource("ship_hit_wall", ResourceType.Sound, "data\\ship_hit_wall.wav");
		AddResource("shoot", ResourceType.Sound, "data\\shoot.wav");
		AddResource("thrust", ResourceType.Sound, "data\\thrust.wav");
		AddResource("monster_damage", ResourceType.Sound, "data\\monster_damage.wav");
		AddResource("monster_die", ResourceType.Sound, "data\\monster_die.wav");
		AddResource("monster_die2", ResourceType.Sound, "data\\monster_die2.wav");
		AddResource("monster_die3", ResourceType.Sound, "data\\monster_die3.wav");
	}

	/**
	 * A SlickException from any asset propagates at once, so later descriptors stay unloaded.
	 * Duplicate ids overwrite the earlier entry in their map.
	 */
	public void LoadResources() throws SlickException {
		
		for(int i=0; i<resourceList.size(); i++) {
			resourceDescriptor item = resourceList.get(i);
			if (item.type == ResourceType.SpriteSheet) {
				Log.info("Loading Spritesheet: " + item.path);
				// Tiles are square: size is used for both width and height.
				SpriteSheet sheet = new SpriteSheet(item.path, item.size, item.size);
				spriteSheetList.put(item.id, sheet);
			}
			if (item.type == ResourceType.Image) {
				Log.info("Loading Spritesheet: " + item.path);
				Image image = new Image(item.path);
				imageList.put(item.id, image);
			} else
			if (item.type == ResourceType.Sound) {
				Log.info("Loading sound: " + item.path);
				Sound sound = new Sound(item.path);
				soundList.put(item.id, sound);			
			} else
			if (item.type == ResourceType.Text) {
				Log.info("Added Text: " + item.path);
				// Nothing is read from disk; the stored string is returned as-is.
				textList.put(item.id, item.path);	
			}
		}
	}
	
	/**
	 * Returns null for an unknown id or before LoadResources has run; callers here chain getSprite
	 * directly on the result.
	 */
	public SpriteSheet getSpriteSheet(String id) {
		return spriteSheetList.get(id);
	}
	
	public Image getImage(String id) {
		return imageList.get(id);
	}
	
	public Sound getSound(String id) {
		return soundList.get(id);
	}
	
	/**
	 * An unknown id is ignored silently rather than failing.
	 */
	public void playSound(String id) {
		Sound snd = soundList.get(id);
		if (snd != null) {
			snd.play();
		}
	}
	
}
