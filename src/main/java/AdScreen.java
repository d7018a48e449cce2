/*
 * Full-screen promo page that shows a centered banner, a like button in the bottom-right corner
 * and an exit button in the bottom-left corner, and responds to both touch and keys. The
 * constructor loads five images and computes the button positions that paint, handlePointer and
 * handleKey all reuse. A hit on like marks it pressed and asks the platform to open a web page. A
 * hit on exit marks it pressed and runs two ad agents in turn, each given a freshly built config
 * table. run repaints every 80 ms so that pressed states become visible.
 */
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AdScreen extends Screen implements Runnable {
	
	MIDlet midlet;
	/**
	 * lastKeyState holds the state of the final, possibly remapped key code from the most recent
	 * handleKey call.
	 */
	int screenWidth,screenHeight,lastKeyState=0;
	Image bannerImage=null,likeOnImage=null,exitOnImage=null,likeImage=null,exitImage=null ;
	int likeX,likeY,exitX,exitY;
	boolean likePressed = false,exitPressed = false;
	/**
	 * This field is static, so every instance shares the table built by the last exit hit, and
	 * each exit hit replaces it twice.
	 */
	static Hashtable vservConfigHashTable ;

	
	public AdScreen(MIDlet m) {
		midlet = m;
		
		setVisible(true);
		screenWidth = getScreenWidth();
		screenHeight = getScreenHeight(); 
		try {
			bannerImage = Image.createImage("/banner.png");
			likeOnImage = Image.createImage("/likeon.png");
			exitOnImage = Image.createImage("/exiton.png");
			likeImage = Image.createImage("/like.png");
			exitImage = Image.createImage("/exit.png");
			
			int buttonPadding = 4;
			// Buttons sit 4 px inside the bottom corners. The exit button's top edge is its image
			// height plus 4 above the bottom edge of the screen.
			exitX = buttonPadding;exitY = screenHeight - exitOnImage.getHeight() - buttonPadding;
			// Example: on a 240x320 screen with a 40x20 like image, the like button lands at (196,
			// 296).
			likeX = screenWidth - buttonPadding - likeOnImage.getWidth();likeY = screenHeight - likeOnImage.getHeight() - buttonPadding;
			
		} catch (IOException e) {
			// A failed load is only printed, so any images not yet loaded stay null and the button
			// positions stay 0.
			e.printStackTrace();
		}
		
		// This registration comes before any key input, and handleKey later asks
		// KeyMapper.getLikeKey and getExitKey with this screen.
		KeyMapper.register(this);
		
	}
	
	
	protected void paint(Graphics g) {
		// The order matters because drawButtons first fills the whole screen white, so the banner
		// has to be drawn after it to stay visible.
		drawButtons(g);
		drawBanner(g);
	}
	
	public void drawButtons(Graphics g) {
		
		g.setColor(255,255,255);
		g.fillRect(0,0,screenWidth,screenHeight);
		
		if(likePressed)
			g.drawImage(likeOnImage,likeX,likeY,0);
		else
			g.drawImage(likeImage,likeX,likeY,0);
		if(exitPressed)
			g.drawImage(exitOnImage,exitX,exitY,0);
		else
			g.drawImage(exitImage,exitX,exitY,0);
	}
	
	public void drawBanner(Graphics g) {
		
		// Anchoring with HCENTER|VCENTER at the screen midpoint centers the banner whatever its
		// size.
		g.drawImage(bannerImage,(screenWidth/2),(screenHeight/2),((Graphics.HCENTER)|(Graphics.VCENTER)));	
	
	}
	
	public void showScreen(MIDlet midlet,Screen next) {
		DisplayManager.getInstance(midlet).setCurrent(next);
	}
	
// ************************************** POINTER EVENTS **************************

protected void handlePointer(int x, int y) {
		
		// The hit box uses the pressed image's size and strict bounds, so a touch on the exact
		// edge pixel misses.
		if((x>likeX && x<(likeX+likeOnImage.getWidth())) && (y>likeY && y<(likeY+likeOnImage.getHeight()))) {
			try {
				likePressed = true;
			// The pressed flag is set before the request, so it is still set if the platform
			// throws ConnectionNotFoundException.
			midlet.platformRequest("http://m.social.example/studio");
				} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
				}
		}
		if((x>exitX && x<(exitX+exitOnImage.getWidth())) && (y>exitY && y<(exitY+exitOnImage.getHeight()))) {
				exitPressed = true;
				// The first agent gets a table holding only an analytics name and a property id,
				// and its showAtEnd runs before the second agent is built.
				vservConfigHashTable = new Hashtable();
				vservConfigHashTable.put("analyticsName", "GlowPuzzle_others");
				vservConfigHashTable.put("propId", "YOUR_PROP_ID");
				VservAgent vservAgent = new VservAgent(midlet, vservConfigHashTable);
				vservAgent.showAtEnd();

				// A new table is made rather than reusing the old one, so the first agent's table
				// keeps only its own two entries.
				vservConfigHashTable = new Hashtable();
				vservConfigHashTable.put("appId_end", "YOUR_APP_ID");
				vservConfigHashTable.put("showAt", "both");
				vservConfigHashTable.put("cancelLabel", "Continue");
				vservConfigHashTable.put("viewMandatory_end", "true");
				VSERV_BCI_CLASS_000 cmAgent = new VSERV_BCI_CLASS_000(midlet,vservConfigHashTable);
				cmAgent.showAtEnd();
			return;
		}
		
	}

	
// ************************************** KEY EVENTS ******************************
	
	protected void handleKey(int keyCode) {
		
		// Only the first matching letter applies.
		int keyMapped = 0;
		
		/** Map QWERTY letter keys to keypad keys while no numeric key is held **/
		if (getKeyState(Canvas.KEY_NUM0)==0 && getKeyState(Canvas.KEY_NUM1)==0 && getKeyState(Canvas.KEY_NUM2)==0 && getKeyState(Canvas.KEY_NUM3)==0 && getKeyState(Canvas.KEY_NUM4)==0 && getKeyState(Canvas.KEY_NUM5)==0 && getKeyState(Canvas.KEY_NUM6)==0 && getKeyState(Canvas.KEY_NUM7)==0 && getKeyState(Canvas.KEY_NUM8)==0 && getKeyState(Canvas.KEY_NUM9)==0) {
			
			// Letters map in keypad rows: r t y to 1 2 3, f g h to 4 5 6, v b n to 7 8 9, u to *,
			// m to 0 and j to #.
			if (keyCode == 'j') {
				keyCode = Canvas.KEY_POUND;
				keyMapped = 1;
			}
			
			if (keyCode == 'u' && keyMapped == 0) {
				keyCode = Canvas.KEY_STAR;
				keyMapped = 1;
			}
			
			if (keyCode == 'm' && keyMapped == 0) {
				keyCode = Canvas.KEY_NUM0;
				keyMapped = 1;
			}
			
			if (keyCode == 'r' && keyMapped == 0) {
				keyCode = Canvas.KEY_NUM1;
				keyMapped = 1;
			}
			
			if (keyCode == 't' && keyMapped == 0) {
				keyCode = Canvas.KEY_NUM2;
				keyMapped = 1;
			}
			
			if (keyCode == 'y' && keyMapped == 0) {
				keyCode = Canvas.KEY_NUM3;
				keyMapped = 1;
			}
			
			if (keyCode == 'f' && keyMapped == 0) {
				keyCode = Canvas.KEY_NUM4;
				keyMapped = 1;
			}
			
			if (keyCode == 'g' && keyMapped == 0) {
				keyCode = Canvas.KEY_NUM5;
				keyMapped = 1;
			}
			
			if (keyCode == 'h' && keyMapped == 0) {
				keyCode = Canvas.KEY_NUM6;
				keyMapped = 1;
			}
			
			if (keyCode == 'v' && keyMapped == 0) {
				keyCode = Canvas.KEY_NUM7;
				keyMapped = 1;
			}
			
			if (keyCode == 'b' && keyMapped == 0) {
				keyCode = Canvas.KEY_NUM8;
				keyMapped = 1;
			}
			
			if (keyCode == 'n' && keyMapped == 0) {
				keyCode = Canvas.KEY_NUM9;
				keyMapped = 1;
			}
		}
		
		// The like and exit tests below use the remapped code, so pressing 'r' is treated as
		// KEY_NUM1.
		lastKeyState = getKeyState(keyCode);
		if(keyCode == KeyMapper.getLikeKey(this)) {
			try {
				likePressed = true;
			midlet.platformRequest("http://m.social.example/studio");
			
				} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
				}
		}
		// This is the same exit sequence as the touch path in handlePointer, so a change to one
		// needs the same change in the other.
		if(keyCode == KeyMapper.getExitKey(this) ) {
				exitPressed = true;
				vservConfigHashTable = new Hashtable();
				vservConfigHashTable.put("analyticsName", "GlowPuzzle_others");
				vservConfigHashTable.put("propId", "YOUR_PROP_ID");
				VservAgent vservAgent = new VservAgent(midlet, vservConfigHashTable);
				vservAgent.showAtEnd();

				vservConfigHashTable = new Hashtable();
				vservConfigHashTable.put("appId_end", "YOUR_APP_ID");
				vservConfigHashTable.put("showAt", "both");
				vservConfigHashTable.put("cancelLabel", "Continue");
				vservConfigHashTable.put("viewMandatory_end", "true");
				VSERV_BCI_CLASS_000 cmAgent = new VSERV_BCI_CLASS_000(midlet,vservConfigHashTable);
				cmAgent.showAtEnd();
			return;
		}
		

	}
	
	/**
	 * The outer loop never ends: an interrupt is printed and the inner loop restarts. The 80 ms
	 * sleep gives about 12 repaints a second.
	 */
	public void run() {
		while (true) {
			try {
				while (true) {
					Thread.sleep(80L);
					refresh();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
}
