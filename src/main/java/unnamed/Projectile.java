/*
 * Moves one flying ninja along a parabola across the screen. randomizeStart picks an apex, an up
 * or down arc and a width, then places the sprite fully off the left edge, or at the right edge
 * when reverse is set. Each update asks updateTarget for the point one speed step further along x
 * and moves y toward it; x advances only on frames where y has caught up, so steep parts of the
 * arc slow the horizontal motion. isFinished turns true once the next x leaves the screen or, with
 * stopAtEdge, once x passes 140 or 25.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A ninja that flies across the screen along a parabola. It finishes once it leaves the screen.
 */
public class Projectile {

	/**抛物线顶点的x坐标*/
	private int	apexX;
	/**方向，随机为0或1*/
	private int direction;
	/** 弹跳范围*/
	private int spread;
	public Sprite2 sprite;
	public short peakHeight;
	public int screenWidth;
	public int screenHeight;
	/**
	 * Pixels per update, used both as the x step and as the largest y step.
	 */
	public short speed;
	/** 当前位置 */
	public Point position = new Point();
	/** 目标位置 */
	public Point target = new Point();

	public boolean reverse;

	private boolean finished;
	public GameCanvas2 canvas;
	public byte kind;

	public boolean active;
	/**到达边缘附近后是否结束*/
	public boolean	stopAtEdge;
	private int tickCount;
	private int maxRange;
	private int spare;
	private int tickDelay;


	/**
	 * Reads the screen size and random source from the canvas. peakHeight ranges from 60 to 99
	 * because nextInt() % 40 lies in -39..39 before Math.abs.
	 */
	public Projectile(GameCanvas2 ptr) {
		maxRange = 64;
		tickCount = 0;
		spare = 0;
		tickDelay = 0;
		finished = false;
		active = false;
		stopAtEdge = false;
		peakHeight = 0;
		canvas = ptr;
		screenWidth = ptr.getWidth();
		screenHeight = ptr.getHeight();
		position.setPosition((short) -canvas.effects.flyFrames[0].getWidth(), (short) 0);
		reverse = false;
		direction = 0;
		this.apexX = 0;
		this.spread = 0;
		peakHeight = (short)(60+Math.abs(canvas.random.nextInt()%40));
	}

	/**
	 * Leaves canvas, sprite and screen size unset, so they must be supplied before drawing or
	 * moving.
	 */
	public Projectile() {
		maxRange = 64;
		tickCount = 0;
		spare = 0;
		tickDelay = 0;
		finished = false;
		active = false;
		stopAtEdge = false;
		peakHeight = 0;
	}

	/**
	 * Each call replaces the sprite with a new Sprite2 built from the image and the four values
	 * cast to short.
	 */
	public void setFrame(Image image, int x, int y, int w, int h) {
		sprite = new Sprite2();
		sprite.init(image, (short) x, (short) y, (short) w, (short) h);

	}

	public void setImage(Image image) {
		sprite = new Sprite2();
		sprite.init(image, (short) 0, (short) 0, (short) image.getWidth(),
				(short) image.getHeight());

	}

	/**
	 * 绘制当前弹药
	 *
	 * @param g
	 *            游戏画布
	 */
	public void draw(Graphics g) {
		// reverse means travel from right to left, so the frame is mirrored horizontally.
		if (reverse) {
			sprite.flipMode = DirectGraphics.FLIP_HORIZONTAL;
		} else {
			sprite.flipMode = 0;
		}
		sprite.drawAt(g, position);
	}

	public boolean isFinished() {
		return this.finished;
	}

	/**
	 * The next x is one speed step along; if it lands past the right edge or fully past the left
	 * edge, the flight finishes and target keeps its old value. Otherwise y = (x - apexX)² ·
	 * peakHeight / (spread + peakHeight/10), which is 0 at the apex, and direction 0 flips it to
	 * peakHeight - y. Example: with apexX 30, spread 9604, peakHeight 80 and next x 0, 72000 /
	 * 9612 gives 7, so y is 73 for direction 0 and 7 for direction 1.
	 */
	public void updateTarget() {
		short input_x = this.position.x;
		short input_y;//要取得的Y坐标
		short output_y;//y的临时变量
		short output_x;
		if(!this.reverse) { //当子弹从左向右时
			output_x = (short) (input_x + this.speed);
			if(output_x > this.canvas.screenWidth){
				this.finished = true;
				return;
			}
		} else {
			output_x = (short) (input_x - this.speed);
			if(output_x < -canvas.effects.flyFrames[0].getWidth()){//如果离开屏幕,则标记完成
				this.finished = true;
				return;
			}
		}
		output_y = (short) ((output_x - this.apexX) * (output_x - this.apexX) * this.peakHeight
					/ (this.spread + this.peakHeight/10));
		input_y = output_y;
		if(direction == 0) {
			input_y = (short) (this.peakHeight - output_y);
		}
		this.target.setPosition(output_x,input_y);
	}


	/**
	 * apexX lies in 0..peakHeight-1, and peakHeight must be nonzero for the modulo. When apexX
	 * exceeds a random threshold of 65 to 74, spread is the squared distance to the left edge;
	 * otherwise it is the squared distance to the right edge, so y reaches about peakHeight at
	 * that edge. Example with screenWidth 128, peakHeight 80, apexX 30: spread = 98² = 9604, and a
	 * left start gets computeY = 72000 / 9604 = 7, placing it at y 73 for direction 0.
	 */
	public void randomizeStart() {

		this.apexX = Math.abs(this.canvas.random.nextInt()%this.peakHeight);//随机一个起点
		this.direction = Math.abs(this.canvas.random.nextInt()%2);//随机决定子弹的方向向上还是向下
		int offset = Math.abs(this.canvas.random.nextInt()%10);//可以根据起点弹跳范围的偏移量
		offset += 65;
		short range = peakHeight;
		if(this.apexX > offset) {
			this.spread = this.apexX*this.apexX;
		} else {
			this.spread = (screenWidth - this.apexX)*(screenWidth - this.apexX);
		}
		//根据方向在屏幕左侧或右侧放置子弹
		if(!this.reverse) {
			int computeY = this.apexX * this.apexX * range / this.spread;
			if(this.direction == 0) {
				this.position.setPosition((short)-canvas.effects.flyFrames[0].getWidth(),(short)(range - computeY));
				this.target.setPosition((short)-canvas.effects.flyFrames[0].getWidth(),(short)(range - computeY));
			} else {
				this.position.setPosition((short)-canvas.effects.flyFrames[0].getWidth(),(short)(computeY));
				this.target.setPosition((short)-canvas.effects.flyFrames[0].getWidth(),(short)(computeY));
			}
		} else {
			int computeY = (screenWidth - this.apexX) * (screenWidth - this.apexX) * range / this.spread;
			if(this.direction == 0) {
				this.position.setPosition((short)screenWidth,(short)(range - computeY));
				this.target.setPosition((short)screenWidth,(short)(range - computeY));
			} else {
				this.position.setPosition((short)screenWidth,(short)(computeY));
				this.target.setPosition((short)screenWidth,(short)(computeY));
			}
		}
	}


	/**
	 * Computes the next target first, then steps y toward target.y by at most speed and snaps to
	 * it on overshoot. x moves by speed only on a frame where y is already at, or has just
	 * reached, target.y.
	 */
	public void update() {
		updateTarget();
		if (this.position.y == this.target.y){
			if(!this.reverse) {
				this.position.x += this.speed;
				if(this.stopAtEdge && this.position.x >= 140) {
					this.finished = true;
				}
			} else {
				this.position.x -= this.speed;
				if(this.stopAtEdge && this.position.x <= 25) {
					this.finished = true;
				}
			}
		} else if (this.position.y > this.target.y) {
			this.position.y -= this.speed;
			if(this.position.y <= this.target.y) {
				this.position.y = this.target.y;
				if(!this.reverse) {
					this.position.x += this.speed;
					if(this.stopAtEdge && this.position.x >= 140) {
						this.finished = true;
					}
				} else {
					this.position.x -= this.speed;
					if(this.stopAtEdge && this.position.x <= 25) {
						this.finished = true;
					}
				}
			}
		} else {
			this.position.y += this.speed;
			if(this.position.y >= this.target.y) {
				this.position.y = this.target.y;
				if(!this.reverse) {
					this.position.x += this.speed;
					if(this.stopAtEdge && this.position.x >= 140) {
						this.finished = true;
					}
				} else {
					this.position.x -= this.speed;
					if(this.stopAtEdge && this.position.x <= 25) {
						this.finished = true;
					}
				}
			}
		}
	}

}
