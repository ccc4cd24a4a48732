/*
 * Base canvas for a small game: a background thread calls the subclass's update and then repaints
 * synchronously, at most about every 20 ms. paint chooses what to draw from two shared fields:
 * state (loading, cover, splash screens, level overlays, game over) and mode (the overlay menu).
 * Key presses pass through handleKey, which opens the main or pause menu, moves the selection and
 * runs menu items by writing the state and mode that paint reads on the next frame. Timed screens
 * count frameTick inside paint and then switch state themselves. Sound settings persist as two
 * bytes in a record store named "setting".
 */
package unnamed;

import Tcommon.TanYYMIDlet;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public abstract class GameScreen extends FullCanvas
		implements Runnable{

	public NetLoader netLoader;

	/**
	 * Starts in state 5 (the loading screen) with the menu hidden, then loads the stored settings.
	 * mode is still -1 here, so handleKey(-6) always runs: it saves 5 into previousState, sets
	 * state to 2 and opens the menu in mode 2.
	 */
	public GameScreen() {
		thread = null;
		selectedIndex = 0;
		killCount = 0;
		coverImage = null;
		state = 5;
		score = 0;
		pendingState = 0;
		frameCounter = 0;
		popup = null;
		netLoader = null;
		previousState = 0;
		navLocked = 0;
		mode = -1;
		settingIndex = 0;
		// Row 0 is the main menu shown on the cover (state 8) and row 2 the pause menu shown
		// elsewhere. Both have six entries, which handleKey relies on when it wraps the selection
		// with menuItems[2].length. drawMenu never selects rows 1 and 3.
		menuItems = new String[][]{
				new String[]{"开始", "设置", "帮助", "关于", "排行榜", "退出游戏"},
				new String[]{"返回"},
				new String[]{"继续", "设置", "帮助", "关于", "排行榜", "回主菜单"},
				new String[]{"确认", "返回"}};
		currentMenu = menuItems[0];
		// settings[0] is the sound switch, 0 or 1, and is used as an index into soundLabels;
		// persistSettings reads and writes both bytes as one record.
		settings = new byte[2];
		soundLabels = new String[]{"关", "开"};
		midlet = null;
		displayable = null;
		lastFpsTime = 0;
		screenWidth = 128;
		screenHeight = 128;
		// 加载设置数据

		persistSettings(false);

		if (mode == -1) {
			handleKey(-6);
		}

	}

	public abstract void loadResources() throws IOException;

	/**
	 * 清屏并绘制封面
	 */
	public void drawCover(Graphics g) {
		// The cover image is loaded on first use and kept until drawSplash or state 11 clears it.
		// A failed load is ignored, leaving only the black fill.
		g.setColor(0x000000);
		g.fillRect(0,
				0, screenWidth, screenHeight);
		try {
			if (coverImage == null) {
				coverImage = Image.createImage("/GamePic/cover.png");
			}

			if (coverImage != null) {
				g.drawImage(coverImage, 0, 0,
						Graphics.TOP | Graphics.LEFT);
			}
		} catch (Exception localException) {
		}
	}

	public abstract void drawGame(Graphics paramGraphics);

	/**
	 * The 66 by 36 box is centred, e.g. at (31, 46) on a 128 by 128 screen; the border is drawn
	 * one pixel wider than the fill.
	 */
	public void drawGameOver(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
		// 绘制主背景
		g.setColor(0xe3eeff);
		g.fillRect((screenWidth - 66) / 2,
				(screenHeight - 36) / 2, 66, 36);
		g.setColor(0xacbbd5);
		g.drawRect((screenWidth - 67) / 2, (screenHeight - 36) / 2, 67, 36);
		// 设置当前字体
		g.setFont(font);
		g.setColor(0x404040);
		g.drawString("游戏结束", screenWidth / 2, (screenHeight - fontHeight) / 2,
				Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Level 9 gets a one-line box with the all-cleared message. Any other level gets a two-line
	 * box with a win line and the one-based level number, so level 0 reads as level 1.
	 */
	public void drawLevelResult(Graphics g) {
		if(level==9){
			g.setColor(0xe3eeff);
			g.fillRect((screenWidth - 66) / 2,
					(screenHeight - 36) / 2, 66, 36);
			g.setColor(0xacbbd5);
			g.drawRect((screenWidth - 67) / 2, (screenHeight - 36) / 2, 67, 36);
			g.setFont(font);
			g.setColor(64, 64, 64);
			g.drawString("恭喜通关", (screenWidth / 2), (screenHeight - fontHeight) / 2, Graphics.TOP | Graphics.HCENTER);
		}else{
		g.setColor(0xe3eeff);
		// The box is two text rows plus 6 pixels high; the first line sits 2 pixels below its top
		// and the second one row plus 4 pixels down.
		g.fillRect((screenWidth - 90) / 2,
				(screenHeight - fontHeight * 2 - 6) / 2, 90,
				fontHeight * 2 + 6);
		g.setColor(0xacbbd5);
		g.drawRect((screenWidth - 90) / 2,
				(screenHeight - fontHeight * 2 - 6) / 2, 90,
				fontHeight * 2 + 6);
		// 设置当前字体
		g.setFont(font);
		g.setColor(64, 64, 64);
		g.drawString("胜利", screenWidth / 2, (screenHeight
				- fontHeight * 2 - 6) / 2 + 2, Graphics.TOP | Graphics.HCENTER);
		g.drawString(" "+"第"+(level+1)+"关结束", (screenWidth / 2), (screenHeight
				- fontHeight * 2 - 6) / 2 + fontHeight + 4, Graphics.TOP | Graphics.HCENTER);}
	}

	/**
	 * Three rows show the one-based level number, a goal heading and, in red, the required kill
	 * count taken from Level.waveGoals[level], so level must be a valid index into that array.
	 */
	public void drawLevelGoal(Graphics g) {

		g.setColor(0xe3eeff);
		g.fillRect((screenWidth - 120) / 2, (screenHeight - fontHeight * 3 - 6) / 2, 120,
				fontHeight * 3 + 6);
		g.setColor(0xacbbd5);
		g.drawRect((screenWidth - 120) / 2, (screenHeight - fontHeight * 3 - 6) / 2, 120,
				fontHeight * 3 + 6);
		// 设置当前字体
		g.setFont(font);
		g.setColor(64, 64, 64);

		g.drawString("第 " + (level +1) + " 关", screenWidth / 2, (screenHeight
				- fontHeight * 3 - 6) / 2 + 2, Graphics.TOP | Graphics.HCENTER);

		g.drawString("过关条件", screenWidth / 2, (screenHeight
				- fontHeight * 3 - 6) / 2 + 5 + fontHeight, Graphics.TOP | Graphics.HCENTER);
		g.setColor(0xFF0000);
		g.drawString("消灭" + String.valueOf(Level.waveGoals[level]) + "人",
				screenWidth / 2, (screenHeight - fontHeight * 3 - 6) / 2 + 5 + fontHeight * 2, Graphics.TOP | Graphics.HCENTER);

	}

	/**
	 * In mode 2 the list is the main menu on the cover and the pause menu elsewhere; in mode 4 the
	 * settings box is drawn instead, and modes 3 and 4 skip the list. With n items and row height
	 * H (font height plus 2), the list top is screenHeight - n*H - 8 and the highlight bar sits
	 * selectedIndex*H below it.
	 */
	public void drawMenu(Graphics g) {
		Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		// Wide enough for four characters, the longest labels, plus 8 pixels of padding.
		int itemLen = f.charWidth('返') * "回主菜单".length() + 8;
		int FONTSHEIGHT = f.getHeight() + 2;
		int marginL = 5;
		int marginB = 8;
		switch (mode) {
		case 2:
			if (state == 8) {
				currentMenu = menuItems[0];
			} else {

				currentMenu = menuItems[2];
			}
			break;
		case 4:
			drawSettings(g);
			break;
		}
		if ((mode != 3) && (mode != 4)) {
			int startY = screenHeight - currentMenu.length
					* FONTSHEIGHT - marginB;
			int startX = marginL;

			g.setColor(0xacbbd5);
			g.drawRect(startX - 1, startY - 2, itemLen + 1, currentMenu.length
					* FONTSHEIGHT + 3);
			g.setColor(0xe3eeff);
			g.fillRect(startX, startY - 1, itemLen, currentMenu.length
					* FONTSHEIGHT + 2);
			g.setColor(0xacbbd5);
			g.fillRect(startX + 1, startY
					+ selectedIndex * FONTSHEIGHT, itemLen - 2, FONTSHEIGHT);

			g.setColor(0x404040);

			g.setFont(f);

			for (int i = 0; i < currentMenu.length; i++) {
				g.drawString(currentMenu[i], startX + (itemLen + 2) / 2,
						startY + i * FONTSHEIGHT, Graphics.TOP | Graphics.HCENTER);
			}
		}
	}

	/**
	 * The box is as wide as the sound label plus 10 pixels and three rows plus 10 high, centred.
	 * settingIndex picks which of the two rows under the title is highlighted, but only the sound
	 * row is written, showing soundLabels[settings[0]]. Drawing errors are swallowed.
	 */
	public void drawSettings(Graphics g) {
		try {
			Font f1 = font;
			Font f2 = font;
			int dwidth = f1.charWidth('返')
					* "声音:  关".length() + 10;
			int dheight = f1.getHeight()
					+ f2.getHeight() * 2 + 10;
			int starty = (screenHeight - dheight) / 2;
			int startx = (screenWidth - dwidth) / 2;
			g.setColor(0xacbbd5);
			g.drawRect(startx - 1, starty - 2, dwidth + 1,
					dheight + 3);
			g.setColor(0xe3eeff);
			g.fillRect(startx, starty - 1, dwidth, dheight + 2);
			g.setColor(0x404040);
			g.setFont(f1);
			g.drawString("游戏设置", startx
					+ (dwidth + 2) / 2, starty
					+ 2, Graphics.TOP | Graphics.HCENTER);
			g.setColor(0xacbbd5);

			if (settingIndex == 0) {
				g.fillRect(startx + 1, starty + f1.getHeight()
						+ 6, dwidth - 2,
						f2.getHeight());
			} else {
				g.fillRect(startx + 1, starty + f1.getHeight()
						+ 6
						+ f2.getHeight(), dwidth - 2,
						f2.getHeight());
			}
			g.setColor(0x404040);
			g.setFont(f2);
			g.drawString("声音:  " + soundLabels[settings[0]],
					startx + (dwidth + 2) / 2, starty
							+ 6 + f1.getHeight(), Graphics.TOP | Graphics.HCENTER);

		} catch (Exception localException) {
		}
	}

	/**
	 * Releases the cover image and requests garbage collection before loading a splash image.
	 * Index 1 shows end.png and any other index start.png, centred on the screen; the black fill
	 * uses a fixed 176 by 208 rectangle rather than the screen size fields.
	 */
	public void drawSplash(int index, Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 176, 208);
		try {
			if (coverImage != null) {
				coverImage = null;
				System.gc();
			}

			if (index == 1) {
				if (endImage == null) {
					endImage = Image.createImage("/GamePic/end.png");
				}
				g.drawImage(endImage, (screenWidth - endImage
						.getWidth()) / 2, (screenHeight - endImage
								.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
			} else {

				if (startImage == null) {
					startImage = Image.createImage("/GamePic/start.png");
				}
				g.drawImage(startImage, (screenWidth - startImage
						.getWidth()) / 2, (screenHeight - startImage
								.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
			}
		} catch (Exception localException) {
		}
	}

	/**
	 * 整理按键,使之通用于不同设备
	 *
	 * @param key
	 */
	public void handleKey(int key) {
		int action;
		// Key 255 is mapped straight to FIRE.
		if (key != 255) {
			action = getGameAction(key);
		} else {
			action = Canvas.FIRE;
		}
		if (key == -8) {// 任何模式都禁用
			return;
		}
		// Soft key -7 while a menu is open and state is not 7: on the cover it only closes the
		// menu. Elsewhere it is rewritten as -6 with the selection reset to 0, so the next branch
		// turns it into FIRE on item 0, which resumes play, or in settings saves and returns to
		// the menu.
		if ((key == -7) && (mode != -1) && (state != 7)) {
			// 排行榜返回主菜单
			if (state == 8) {
				mode = -1;
				return;
			}
			key = -6;
			selectedIndex = 0;
			System.out.println("KEY2");
		}
		// -6 with the menu hidden opens it; outside the cover it first saves the running state in
		// previousState and pauses with state 2, so Continue can restore it. With a menu already
		// open, or in state 7 for any key, the press counts as FIRE.
		if ((key == -6) && (mode == -1) && (state != 7)) {
			if (state != 8) {
				previousState = state;
				state = 2;
			}
			mode = 2;
		} else if (((key == -6) && (mode != -1))
				|| (state == 7)) {
			action = Canvas.FIRE;
		}
		switch (mode) {
		case 2:
			switch (action) {
			// Up and down wrap around using the pause menu length, which equals the main menu
			// length of six.
			case Canvas.UP:
			case 50:
				if (navLocked == 0) {
					if (selectedIndex - 1 >= 0) {
						selectedIndex -= 1;
					} else {
						selectedIndex = menuItems[2].length - 1;
					}
				}
				break;
			case Canvas.DOWN:
			case 56:
				if (navLocked == 0) {
					if (selectedIndex + 1 < menuItems[2].length) {
						selectedIndex += 1;
					} else {
						selectedIndex = 0;
					}
				}
				break;
			case Canvas.FIRE:
			case 53:
				switch (selectedIndex) {
				// Item 0 restores the saved state, or on the cover starts a new game at level 0 in
				// state 0; either way the menu closes.
				case 0:
					// 点击继续
					if (state != 8) {
						// 回到暂停前
						state = previousState;
					} else {
						// 未开始或已结束
						score = 0;
						level = 0;
						state = 0;
					}
					System.out.println("menu goon GameStatue= "+state);
					mode = -1;
					break;
				case 1:
					// Reloads the stored bytes before showing them, so toggles never confirmed
					// with FIRE are discarded.
					persistSettings(false);
					// 点击设置菜单
					mode = 4;
					if (state != 8) {
						state = 2;
					}
					System.out.println("command Pause");
					break;
				case 2:
					// 点击帮助菜单
					transitioning = true;
					// Help and About hand the display to an InfoForm that keeps this canvas as
					// previousScreen, and transitioning is set before the switch.
					infoScreen = null;
					infoScreen = new InfoForm("帮助", true);
					// 传递当前MIDlet
					infoScreen.previousScreen = this;
					infoScreen.midlet = GameScreen.midlet;
					Display.getDisplay(midlet).setCurrent(infoScreen);
					break;
				case 3:
					// 点击关于菜单
					transitioning = true;
					infoScreen = null;
					infoScreen = new InfoForm("关于", false);
					infoScreen.previousScreen = this;
					infoScreen.midlet = GameScreen.midlet;
					Display.getDisplay(midlet).setCurrent(infoScreen);
					break;
				// paint returns early in mode 3, so this canvas draws nothing while the ranking is
				// shown.
				case 4:
					// 点击排行榜
					mode = 3;
					System.out.println("TOP5");
					break;
				// On the cover the last item exits: stopGame ends the run loop before the MIDlet
				// is destroyed. During play it calls the subclass's resetGame, clears score and
				// level, and returns to the cover with the menu hidden.
				case 5:
					// 点击退出
					if (state == 8) {
						transitioning = true;
						// 停止绘制
						stopGame();
						midlet.notifyDestroyed();
						break;
					}
					// 游戏中点击了回主菜单
					resetGame();

					score = 0;
					level = 0;
					mode = -1;
					selectedIndex = 0;
					state = 8;
					break;
				}
				break;
			}
			break;
		case 4:
			System.out.println("Setting");
			switch (action) {
			// LEFT and RIGHT both toggle the current setting between 0 and 1.
			case Canvas.LEFT:
			case Canvas.RIGHT:
				if (settings[settingIndex] == 0) {
					settings[settingIndex] = 1;
				} else {
					settings[settingIndex] = 0;
				}
				break;
			case Canvas.FIRE:
			case 53:
				// FIRE writes the toggled bytes to the record store and returns to the menu in
				// mode 2.
				persistSettings(true);
				// 返回暂停菜单
				mode = 2;
				break;
			}
			break;
		default:
			break;
		}
	}


	public abstract void resetGame();

	/**
	 * The store holds one 2-byte record with ID 1. getNextRecordID() - 1 is 0 only if no record
	 * was ever added, as on first launch, and then a load falls through to writing defaults.
	 * Saving, or that first run, deletes and recreates the store so the new record gets ID 1
	 * again, which is where a later load reads it. Store errors are swallowed and settings keep
	 * their in-memory values.
	 */
	public void persistSettings(boolean save) {
		try {
			RecordStore rms = RecordStore.openRecordStore("setting",
					true);
			int i = rms.getNextRecordID() - 1;

			if (!(save || (i == 0))) {
				rms.getRecord(1, settings, 0);
				rms.closeRecordStore();
				return;
			}
			rms.closeRecordStore();
			RecordStore.deleteRecordStore("setting");
			rms = RecordStore.openRecordStore("setting", true);
			// First run: both bytes default to 1, so sound starts on.
			if (i == 0) {
				settings[0] = 1;
				settings[1] = 1;
			}
			rms.addRecord(settings, 0, 2);
			rms.closeRecordStore();
		} catch (RecordStoreException localRecordStoreException) {
		} catch (Exception localException) {
		}
	}

	/**
	 * Load failures from the subclass are printed and not rethrown, so startGame carries on
	 * without the resources.
	 */
	public void initGame() throws Exception {
		try {
			loadResources();
		} catch (Exception ex) {
			System.out.println("Can't Create" + ex.toString());
		}
	}
	
	public abstract void keyPressed(int i);



	/**
	 * frameTick counts paint calls, so the timed screens below last a number of painted frames;
	 * 100 ticks take about 2 seconds when only the run loop paints.
	 */
	public void paint(Graphics g) {
		try {
			g.setClip(0, 0, screenWidth, screenHeight);
			// 排行榜或已结束时不绘制
			if (mode == 3) {
				return;
			}
			if (state == 13) {
				return;
			}
			// Full-screen states: 4 shows the level result for 200 frames and then moves to 12; 5
			// shows loadPercent; 7 is blank; 8 is the cover; 10 shows game over for 200 frames and
			// then moves to 13; 11 shows the start splash for 100 frames and then moves to 1.
			switch (state) {
			case 4:
				drawLevelResult(g);
				if (this.frameTick < 200) {
					this.frameTick++;
				} else {
					this.frameTick = 0;
					this.state = 12;
				}
				break;
			case 5:
				// 加载进度
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, screenWidth, screenHeight);
				g.setColor(0xFFFFFF);
				g.drawString("加载游戏中..." + String.valueOf(this.loadPercent) + "%",
						(screenWidth - 8 * charWidth) / 2,
						(screenHeight - fontHeight) / 2,
						Graphics.TOP | Graphics.LEFT);
				break;
			case 7:
				break;
			case 8:
				// 封面
				drawCover(g);
				break;
			case 10:
				drawGameOver(g);
				if (this.frameTick < 200) {
					this.frameTick++;
				} else {
					this.frameTick = 0;
					this.state = 13;
				}
				break;
			case 11:
				drawSplash(0, g);
				if (this.frameTick < 100) {
					this.frameTick++;
				} else {
					// The splash and cover images are released once the start splash ends;
					// drawCover reloads the cover if it is needed again.
					startImage = null;
					endImage = null;
					coverImage = null;
					System.gc();
					this.frameTick = 0;
					this.state = 1;
				}
				break;
			case 12:
				// Here frameTick is incremented before the test: ticks 1 to 99 show end.png, ticks
				// 100 to 149 show a thanks message on black, and tick 150 resets to 0 and moves to
				// state 13, which paint leaves undrawn.
				this.frameTick++;
				if (this.frameTick < 100) {
					drawSplash(1, g);
					break;
				} else if ((frameTick >= 100) && (this.frameTick < 150)) {
					startImage = null;
					endImage = null;
					coverImage = null;
					System.gc();
					g.setColor(0, 0, 0);
					g.fillRect(0, 0, 176, 208);
					g.setColor(0xFFFFFF);
					g.drawString("感谢游戏", ((screenWidth - 4 * charWidth) / 2),
							((screenHeight - fontHeight) / 2),
							Graphics.TOP | Graphics.LEFT);
				} else {
					this.frameTick = 0;
					this.state = 13;
				}
				break;
			default:
				// 绘制游戏
				drawGame(g);
				g.setColor(0, 0, 0);
				switch (state) {
				case 3:
					drawLevelResult(g);
					if (frameTick < 100) {
						frameTick++;
					} else {
						state = 1;
						frameTick = 0;
					}
					break;
				case 6:
					drawLevelGoal(g);
					if (frameTick < 80) {
						frameTick++;
					} else {
						state = 1;
						frameTick = 0;
					}

					break;
				}
				break;
			}
			// The corner icon and any open menu are drawn over the result except on the splash and
			// loading screens.
			if (state != 12
					&& state != 11
					&& state != 5) {
				if (iconImage != null) {
					g.drawImage(iconImage, 5, screenHeight - 18,
							Graphics.TOP | Graphics.LEFT);
				}
				if (mode != -1) {
					drawMenu(g);
				}
			}
		} catch (Exception ex) {
			System.out.println(ex.toString() + "in MainDisplay's paint "
					+ "status=" + state);
		}
	}

	/**
	 * Loops while the thread field still names this thread, so stopGame ends it after the current
	 * frame. serviceRepaints makes paint finish before the frame time is measured, and frames
	 * shorter than 20 ms wait out the rest, which caps the rate near 50 per second. fps takes the
	 * frame count once just over a second has passed.
	 */
	public void run() {
		Thread currentThread = Thread.currentThread();
		try {
			startTime = 0;
			while (currentThread == thread) {
				long timeMillis = System.currentTimeMillis();
				this.frameCount += 1;
				this.updating = true;
				this.update();
				this.updating = false;
				this.repaint();
				this.serviceRepaints();
				long timeMillis2 = System.currentTimeMillis() - timeMillis;
				if (timeMillis - lastFpsTime > 1000) {
					fps = frameCount;
					frameCount = 0;
					lastFpsTime = timeMillis;
				}
				if (timeMillis2 < 20) {
					// wait needs the object's monitor and serves as a timed sleep; an interrupt
					// ends the loop.
					synchronized (this) {
						this.wait(20 - timeMillis2);
					}
				} else {
					Thread.yield();
				}
			}
			return;
		} catch (final InterruptedException ex) {
		}
	}

	/**
	 * The game thread starts before loadResources runs on the calling thread, so frames are
	 * updated and painted while loading is still in progress.
	 */
	public synchronized void startGame() {
		thread = new Thread(this);
		thread.start();
		try {
			initGame();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
	
	public void refresh() {
		repaint();
		serviceRepaints();
	}

	/**
	 * Clearing the volatile field is enough to stop run; this method does not wait for the thread
	 * to end.
	 */
	public synchronized void stopGame() {
		thread = null;
	}

	public abstract void update();


	public SoundPlayer soundPlayer;
	/**
	 * State saved when the menu pauses play and restored by item 0.
	 */
	public short previousState;
	public short pendingState;

	public String[] soundLabels;

	/**
	 * Set before the display moves to an InfoForm or the MIDlet exits.
	 */
	public boolean transitioning;
	public InfoForm infoScreen;

	// 非0时禁止菜单上下移动
	public short navLocked;

	// 线程
	public volatile Thread thread;
	// 当前第几关
	public short level;

	/** 当前选中的菜单索引 */
	public int selectedIndex;

	public Image backgroundImage;

	// 本关击毙的忍者数
	public int killCount;

	// 菜单构造数据
	public String[] currentMenu;
	public String[][] menuItems;

	// 当前游戏状态
	public short state;

	/**
	 * Shared small system font; fontHeight and charWidth are measured from it once and used to
	 * size and centre the text boxes.
	 */
	public static final Font font = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final int fontHeight = font.getHeight();
	public static final int charWidth = font.charWidth('确');
	public RankingForm popup;

	/**封面图片 */
	public Image coverImage;
	public Image startImage;
	public Image endImage;

	public byte[] settings;

	/**
	 * Row highlighted in the settings box, and the byte that LEFT or RIGHT toggles.
	 */
	public short settingIndex;

	/** 主界面菜单显示状态，-1为不显示 */
	public short mode;

	public long lastTime = -1L;

	public long score;

	/** 画面左下角的图标 */
	public Image iconImage;

	/**
	 * Percentage shown on the loading screen in state 5.
	 */
	public short loadPercent;

	public short frameCounter;

	// 当前的MIDlet
	public static TanYYMIDlet midlet;

	public static Displayable displayable;

	public long frameCount;

	/**
	 * Frames counted in the last period measured by run.
	 */
	public long fps;

	public long startTime;

	/**
	 * True only while update runs on the game thread.
	 */
	public boolean updating;

	public long lastFpsTime;

	public int screenWidth;

	public int screenHeight;

	/**
	 * Frame counter for the timed screens in paint; each of them resets it to 0 when it changes
	 * state.
	 */
	public short frameTick;
}
