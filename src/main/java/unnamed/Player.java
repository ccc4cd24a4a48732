/*
 * Runs the player side of a knife-throwing game: an aim cursor, the hero's idle, throw and anger
 * animations, one flying knife at a time, and score popups. The owning GameCanvas2 supplies the
 * screen size, images, the enemy list in game.effects, the score and the sound. Fire with no knife
 * in flight sets state to 1 and spawns a knife beside the cursor. update flies the knife onto the
 * cursor, then catchNearby turns enemies under it into popups, which update scores once and later
 * drops. Key code -7 arms a bomb charge that clears several enemies at the next landing and sets
 * state to 2.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Player
{

	/**
	 * Shared game state: screen size, cursor image, enemy list, score, kill count and sound
	 * player.
	 */
	public GameCanvas2 game;
	/* 贴图容器 */
	public Sprite2 cursorSprite;
	/* 飞刀 动画*/
	public Vector knives;
	/* 飞刀 变量*/
    public byte angerTimer;
    /**
     * Either +1 or -1, added to heroPos.y on each standing tick so the hero bobs by 10 pixels.
     */
    private short bobDirection;
    public Animation idleSprite;
    public Animation angerSprite;
    public Animation throwSprite;
    /* 状态 , -1 0 1  */
    public byte state;
    /* 加分动画显示 */
    public Vector popups;
    /**
     * When true, draw skips its first cursor draw; the state 0 branch still draws the cursor.
     */
    public boolean paused;
    /* 准心位置 */
    public Point cursorPos;
    public byte phase;
    /**
     * While true, onKeyPressed swaps up with down and left with right, and mirrors the diagonal
     * keys left to right.
     */
    public boolean angry;
    /* 角色位置*/
    public Point heroPos;
    public Point angerPos;
    /**
     * Set to the knife's start position at spawn, then to the cursor when the knife lands;
     * catchNearby reads it.
     */
    public Point landingPos;
    public Point lastTarget;
    /* 方向 */
    public byte direction;
    /**
     * Index 0 is used when the cursor is in the left half of the screen, 1 when it is in the right
     * half; see spawnKnife.
     */
    public Image knifeImages [];
    public Random random;

	/* 创建实例*/
    public Player(GameCanvas2 canvas2)
    {	
    	cursorSprite = new Sprite2();
    	bobDirection = 1;
    	angerTimer = 0;
    	cursorPos = new Point((short)40,(short)40);
    	heroPos = new Point();
    	angerPos = new Point();
    	lastTarget = new Point();
    	phase = 0;
    	paused = false;
    	popups = new Vector();
    	knives = new Vector();
    	angry = false;
    	landingPos = new Point();
    	knifeImages = new Image[2];
    	
        try
        {
        	game = canvas2;
            // state stays -1 until create loads every frame. A load failure here is only printed,
            // which leaves the image slots null.
            state = -1;
    		// Centres the 45-pixel-wide hero and rests its 46-pixel height on the bottom edge. On
    		// a 176 by 208 screen that is (65, 162), which gives angerPos (64, 147).
    		heroPos.setPosition((short)((game.screenWidth - 45)/2),(short)(game.screenHeight-46));
    		angerPos.setPosition((short)(64),(short)(heroPos.y - 15));
            random = new Random(System.currentTimeMillis());
    		knifeImages[0] = Image.createImage("/GamePic/knifel.png");
    		knifeImages[1] = Image.createImage("/GamePic/knifer.png");
    		

        } catch(Exception exception) {
            System.out.println("fdsfsd" + exception.toString());
        }
    }

    
    /**
	 * 创建角色.
	 */
    public void create(Image paramImage)
    {
        try
        {
        	/*待机*/
            idleSprite = new Animation((byte)1);
            /* 攻击 */
            throwSprite = new Animation((byte)3);
            /* 发怒 */
            angerSprite = new Animation((byte)5);
            
            int startX = 0 ;
            
    		Image fennu = Image.createImage("/GamePic/fennu.png");
            
            /* 1个站*/
            idleSprite.addFrame(Sprite2.create(paramImage, (short)startX, (short)0, (short)45, (short)46));
            
            // Four 35 by 40 frames are taken left to right from one strip.
            angerSprite.addFrame(Sprite2.create(fennu, (short)0, (short)0, (short)35, (short)40));
            angerSprite.addFrame(Sprite2.create(fennu, (short)35, (short)0, (short)35, (short)40));
            angerSprite.addFrame(Sprite2.create(fennu, (short)70, (short)0, (short)35, (short)40));
            angerSprite.addFrame(Sprite2.create(fennu, (short)105, (short)0, (short)35, (short)40));
            
            angerSprite.setLoop(true);
            
            
            
            /* 3个攻击状态 */
            for(int i = 1; i < 4; i++)
                throwSprite.addFrame(Sprite2.create(paramImage, (short)(45 * i), (short)(0), (short)45, (short)46));

            /* 准心 */
            cursorSprite.init(game.zhunxingImage, (short)0, (short)0, (short)game.zhunxingImage.getWidth(), (short)game.zhunxingImage.getHeight());

            state = 0;
            return;
        }
        catch(Exception exception)
        {
            // state keeps its earlier value here, so after a failed first call update and draw run
            // neither hero branch.
            System.out.println(exception.toString() + " in CHero's create()");
        }
    }

	/* 主刷新*/
    public void draw(javax.microedition.lcdui.Graphics graphics)
    {   
    	// Draw order is popups, knives, cursor, then hero. Only the popup loop is wrapped in try,
    	// so a failure in the knife loop propagates.
    	if(this.popups.size()>0){//加分
	    	try{
				for(int k=0;k<this.popups.size();k++){
					
					Sprite sprite = (Sprite)this.popups.elementAt(k);
					
					sprite.frames.draw(graphics,sprite.position);
								
				}
	    	
    	}catch(Exception e){
    		System.out.println(e.toString()+"in hero's draw");
    	}
    	}
    	
    	if(this.knives.size()>0)
    	{
			/* 刀 */
    		for(int k=0;k<this.knives.size();k++){
    			
    			Animation animation = (Animation)knives.elementAt(k);
    			animation.draw(graphics,animation.position);
    			
    		}
    	}
    	
    	/* 准心 */
        if(!paused)
        {
        	cursorSprite.drawAt(graphics, cursorPos);
        }
        /* 状态0 */
        if(state == 0)
        {
        	// In state 0 the cursor is drawn here as well, so it shows even while paused.
        	cursorSprite.drawAt(graphics, cursorPos);
            idleSprite.draw(graphics, heroPos);
            /* 发怒动画 */
            if(angry)
            {
            	// angerPos is moved beside the hero here for drawing. While the anger lasts,
            	// update() puts it back at (64, heroPos.y - 15) each tick.
            	angerPos.setPosition((short)(heroPos.x+20),(short)(heroPos.y));
            	angerSprite.draw(graphics, angerPos);
            	// The anger frames advance once per draw call, not per update call.
            	angerSprite.update();
            }
            
        } else
        /* 状态1 */
        if(state == 1)
        {
        	/* 有刀放*/
            throwSprite.draw(graphics, heroPos);
        }
    }
    
    /**
	 * 重置角色.
	 */
    public void reset()
    {
    	// Clearing popups before their scoring tick means those hits never add score.
    	this.popups.removeAllElements();
    	this.knives.removeAllElements();
    	state = 0;
    	// Restores three bomb charges. bonusMode, angry and direction are left as they are.
    	this.bonusCharges =3;
		heroPos.setPosition((short)((game.screenWidth - 45)/2),(short)(game.screenHeight-46));
		angerPos.setPosition((short)(64),(short)(heroPos.y - 15));
		cursorPos.setPosition((short)40, (short)40);
    }

	/* 更新动画 */
    public void update()
    {
    	/* 站立 */
        if(state == 0)
        {
        	/* 小人摇摆 */
            heroPos.y += bobDirection;
            // heroPos.y swings between screenHeight-46 and screenHeight-36. With height 208 it
            // moves between 162 and 172, one pixel per tick.
            if(heroPos.y >= game.screenHeight - 46 + 10)
                bobDirection = -1;
            if(heroPos.y <= game.screenHeight-46)
                bobDirection = 1;
            
            idleSprite.update();

			//遥控走哟 
			if(knives.size()==0){
			// The cursor moves only while no knife is in flight, so it stays fixed as the knife's
			// target. Codes 1 to 4 are left, right, up and down, 5 to 8 are the diagonals marked
			// below, and 0 stops the cursor.
			switch(direction)
			{
				case 1:
				/* 左 */
					if(cursorPos.x >=4)cursorPos.x -=4;
				break;
				
				case 2:
				/* 右 */
					if(cursorPos.x <=game.screenWidth-4-24)cursorPos.x +=4;
				break;
				
				case 3:
				/* 上 */
					if(cursorPos.y >=4)cursorPos.y -=4;
				break;
				
				case 4:
				/* 下 */
					if(cursorPos.y <=game.screenHeight-30-4)cursorPos.y +=4;
				break;
				
				case 5:
				/* 左上 */
					if(cursorPos.x >=4)cursorPos.x -=4;
					if(cursorPos.y >=4)cursorPos.y -=4;
				break;
				
				case 6:
				/* 右上 */
					if(cursorPos.y >=4)cursorPos.y -=4;
					if(cursorPos.x <=game.screenWidth-4-24)cursorPos.x +=4;
				break;
				
				case 7:
				/* 左下 */
					if(cursorPos.x >=4)cursorPos.x -=4;
					if(cursorPos.y <=game.screenHeight-30-4)cursorPos.y +=4;
				break;
				
				case 8:
				/* 右下 */
					if(cursorPos.x <=game.screenWidth-4-24)cursorPos.x +=4;
					if(cursorPos.y <=game.screenHeight-30-4)cursorPos.y +=4;
				break;
				
				default:
				break;
			}
			}
			
				if(angry){
					// Counts update ticks while angry; the anger ends after 100 ticks.
					angerTimer ++;
					
					angerPos.setPosition((short)64,(short)(heroPos.y - 15));
					
					if(angerTimer >= 100) {
						angerTimer = 0;
						angry = false;
					}
				}
        } else
        if(state == 1)
        {
            // While throwing, the hero snaps back to the ground line, dropping any bob offset.
            heroPos.y = (short)(game.screenHeight - 46);
            throwSprite.update();
        }
        
        
        /* 加分动画显示 */
    	if(this.popups.size()>0){
			for(int k=0;k<this.popups.size();k++){
				
				Sprite sprite = (Sprite)this.popups.elementAt(k);
				
		    	// Score is added once, on the popup's first counted tick. It is (kind + 1) * 25,
		    	// where kind is the hit projectile's kind, plus the closeness bonus below.
		    	if(sprite.tick == 1){
		    		
		    		//加分
		    		this.game.soundPlayer.playHit();
		    		this.game.score += (sprite.kind + 1) * 25;
		    		this.game.killCount ++;
		    		
		    		/* 爆炸位置 */
		    		int distanceSq = Math.abs(sprite.position.x+12-64) * Math.abs(sprite.position.x+12-64)+ Math.abs(sprite.position.y+12-52) * Math.abs(sprite.position.y+12-52);
		    		
		    		// The thresholds are squared distances: within 10, 20, 30 and 46 pixels of
		    		// (64, 52). For example, a kind 2 popup at (50, 40) has its centre at (62, 52)
		    		// and distanceSq 4, so it scores 75 + 150 = 225.
		    		if(distanceSq < 100)
		    		this.game.score += 150;else
		    		if(distanceSq <400)
		    		this.game.score += 100;else	
		    		if(distanceSq <900)
		    		this.game.score += 50;else
		    		if(distanceSq <2116)
		    		this.game.score += 25;
		    		
		    		// The score is capped at 99999.
		    		if(this.game.score >= 99999)
		    		this.game.score = 99999;
		    		
		    	}
		    	
		    	// Because of the post-increment, a popup is removed on the tick its counter reads
		    	// 41, which is 40 ticks after it scored.
		    	if(sprite.tick++ > 40){
		    		sprite.tick =0;
		    		
		    		System.out.println("Money="+this.game.score+" ");
		    		
		    		this.popups.removeElementAt(k);
		    	}
					
			}
    	}
    	else
    	{
			// Anger starts only when no popups are pending, the throw animation has finished and
			// hasActiveEnemy finds an active enemy. This check runs before throwSprite.finished is
			// cleared below.
			if(state==1 )if(throwSprite.finished && hasActiveEnemy())
			{
				angry = true;
				angerTimer =0;
			}
    	}
    	
    	
		if(this.knives.size()>0){
			for(int k=0;k<this.knives.size();k++){
				
				Animation animation = (Animation)this.knives.elementAt(k);
				
				animation.update();
				
				
	    		// Slot 0 knives start 40 pixels right of and below the cursor and step 3 pixels
	    		// up-left. From offset 40 the steps are 37, 34, ... 4, 1; at 1, x-3 < cursor.x
	    		// holds, so the knife lands after 13 ticks.
	    		if(animation.slot == 0)
	    		{	
		    		if(animation.position.x-3 > cursorPos.x)
		    			animation.position.x -= 3;
		    		
		    		if(animation.position.y-3 > cursorPos.y)
		    			animation.position.y -= 3;
		    			    		
		    		if(animation.position.x-3 < cursorPos.x && animation.position.y-3 < cursorPos.y )
		    			animation.finished = true;
	    		}	
	    		else
	    		{
		    		// Slot 1 mirrors this: it starts 40 pixels to the left, steps right, and lands
		    		// when x+3 passes cursor.x, also after 13 ticks.
		    		if(animation.position.x+3 < cursorPos.x)
		    			animation.position.x += 3;
		    		
		    		if(animation.position.y-3 > cursorPos.y)
		    			animation.position.y -= 3;
		    			    		
		    		if(animation.position.x+3 > cursorPos.x && animation.position.y-3 < cursorPos.y)
		    			animation.finished = true;	    			
	    		}

			    if(animation.finished)
			    {
			    	
			    	this.knives.removeElementAt(k);
			    	
			    	// landingPos is set to the cursor, so the equality test in catchNearby holds
			    	// for this landing.
			    	landingPos.setPosition(cursorPos.x,cursorPos.y);
			    	
						System.out.println("C X="+cursorPos.x+" Y="+cursorPos.y);
					catchNearby();
			    }

				
			}
			
			
		}
		// Returns to standing once the throw animation ends, which also ends state 2. The flag is
		// cleared so the next throw can set it again.
		if(throwSprite.finished)
        {
            state = 0;
            throwSprite.finished = false;
        }        
    }
    

	   /**
		* 刀子 状态 1 
		*/
	   public void spawnKnife()
	   {
		   int knifelx = 0;
		   int frameDelay = 0;
		   
		   // Bomb knives use frame delay 0, normal ones 10.
		   if(bonusMode == 1) frameDelay =0; else frameDelay = 10;
		   
			Animation animation = new Animation((byte)frameDelay);
	        
			try
	        {
		    	// The side is chosen by the cursor centre. On a 176-wide screen, cursor.x 77 gives
		    	// 89 > 88, so the knife starts 40 pixels to the left in slot 1 and flies right.
		    	if(cursorPos.x+12 > game.screenWidth/2)
		    	{
		    		knifelx = 1;
		    		animation.position.setPosition((short)(cursorPos.x-40),(short)(cursorPos.y+40));
		    		landingPos.setPosition((short)(cursorPos.x-40),(short)(cursorPos.y+40));
		    		animation.slot = 1; //left/right falg
		    	}
		    	else
		    	{
		    		knifelx = 0;
		    		animation.position.setPosition((short)(cursorPos.x+40),(short)(cursorPos.y+40));
		    		landingPos.setPosition((short)(cursorPos.x+40),(short)(cursorPos.y+40));
		    		animation.slot = 0;
		    	}
		         
		         // Three frames are cut from the strip right to left: x 36 (18 wide), 18 (16 wide)
		         // and 0 (18 wide), each 20 high.
		         animation.addFrame(Sprite2.create(knifeImages[knifelx] , (short)(36), (short)0, (short)18, (short)20));
		         animation.addFrame(Sprite2.create(knifeImages[knifelx] , (short)(18), (short)0, (short)16, (short)20));
		         animation.addFrame(Sprite2.create(knifeImages[knifelx] , (short)(0), (short)0, (short)18, (short)20));

				// If anything above throws, no knife is added, although onKeyPressed has already
				// set state to 1.
				knives.addElement(animation);
	        }
		    catch(Exception exception){}   
	    }
		
	    /**
	     * 0 means the bomb is available, 1 means armed for the next landing.
	     */
	    public int bonusMode = 0;
	    /**
	     * Bomb charges left. It is 0 until reset sets it to 3, and each bomb armed with -7 uses
	     * one.
	     */
	    public byte bonusCharges;

	   /**
		* 刀落地后判定命中敌人
		*/
	   public void catchNearby()
	   {
		//评估爆炸区域 
		int hitWidth=28;
		// A hit needs the cursor centre (the landing point + 12) inside the enemy's 28 by 35 box,
		// which starts at the enemy's position.
		int hitHeight=35;
	   		
	   	if(game.effects.enemies.size() == 0)
	   	{}else
	   	{
	   		int i=-1;
	   		
	   		/* 刀掉到地上 位置 与 最后发射出去的准心位置 */	   		
				System.out.println("A X="+cursorPos.x+" Y="+cursorPos.y);
				System.out.println("B X="+landingPos.x+" Y="+landingPos.y);
			if(landingPos.x==cursorPos.x&&landingPos.y==cursorPos.y){
				
				Point point = new Point();
			
				point.setPosition(landingPos.x, landingPos.y);
	
				if(bonusMode == 1) 
				{
					//全灭标识
					System.out.println("Alldie  start "+game.effects.enemies.size());
					
					// The bomb removes the first min(enemies, game.effects.speed) enemies. Since i
					// steps back after each removal, every pass takes element 0. For example, 5
					// enemies with speed 3 leaves 2.
					int loopcount=Math.min(game.effects.enemies.size(),game.effects.speed);
					
					for(i=0;i<loopcount;i++)
					{
				   	   if(i<0)break;
				   	   
					   Projectile projectile = (Projectile)game.effects.enemies.elementAt(i);
					   
					   Sprite sprite = new Sprite(game);
					   
					   sprite.position.setPosition(projectile.position.x,projectile.position.y);
					   
					   sprite.loadFrames(projectile.kind);
					   
					   sprite.kind = projectile.kind;
					   // The absolute value of nextInt() % 4 is 0 to 3, giving the popup a random
					   // start frame.
					   sprite.frames.setFrame(Math.abs(random.nextInt()%4));
					   
					   this.popups.addElement(sprite);
					   game.effects.enemies.removeElementAt(i);
					   
						i -= 1;
						loopcount -=1;
						
						if(game.effects.enemies.size()==0)
						{
		                    break;
						}
					}
					System.out.println("Alldie  end "+game.effects.enemies.size());
		            // Gone off: the next charge may be used, and the fanned-knife overlay plays.
		            bonusMode = 0;
		            state = 2;
			        return;
					
				}
				
				// Only the first game.effects.speed enemies are tested, and the bound is
				// recomputed after each removal.
				for(i=0;i<Math.min(game.effects.enemies.size(),game.effects.speed);i++)
				{
			   	   Projectile projectile = (Projectile)game.effects.enemies.elementAt(i);

			   	   if(point.x  + 12 >= projectile.position.x 
			   	   && point.x + 12 <= projectile.position.x + hitWidth
							   	   			   		 							
			   	   && point.y + 12 >= projectile.position.y 
			   	   && point.y + 12 <= projectile.position.y + hitHeight)
         		   { 
			   		   Sprite sprite = new Sprite(game);
			   		   		   		   		   
					   sprite.position.setPosition(projectile.position.x,projectile.position.y);
					   
					   sprite.loadFrames(projectile.kind);
					   
					   sprite.kind = projectile.kind;
					   sprite.frames.setFrame(Math.abs(random.nextInt()%4)); 
            
					   this.popups.addElement(sprite);
					   
					   game.effects.enemies.removeElementAt(i);

	                    // Stepping i back re-tests the enemy that shifted into slot i.
	                    i -= 1;

						if(game.effects.enemies.size()==0)
	                    {
		                  	//full die
		                    return;
	                    }
				   }
					else
					if(point.y > 27)
					if(((point.x + 12-89) * (point.x + 12-89) + (point.y + 12-90) * (point.y + 12-90)) > 4624)
			     	{
			     		point.index = 0;
			     	}
			   	   
		    	}
	   	}
		}
		}
		
		public boolean hasActiveEnemy(){
						
			Projectile projectile = null;
			
			// Returns true if any of the first min(count, game.effects.speed) enemies is active.
			int count = game.effects.enemies.size();
			
			//如果敌方数为零　则返回false
			if(count==0)
			{
				return false;	
			}
			
			for(int i=0;i<Math.min(count,game.effects.speed);i++){
				
				projectile = (Projectile)game.effects.enemies.elementAt(i);
				
				if(projectile.active)
				{
					return true;
				}
			}
			
			return false;
		}	    
		
		
		public void onKeyPressed(int gameAction,int keyCode)
		{
			//自动爆破
			if(keyCode == -7 )
			{
				// A bomb arms only when none is armed, no knife is in flight, at least one enemy
				// exists and a charge is left. The press then acts as FIRE and throws a bomb
				// knife.
				if(bonusMode == 0 && knives.size() == 0)
				{
					if(game.effects.enemies.size()>0 && bonusCharges>0)
					{
						bonusMode = 1;
						bonusCharges -=1;
						gameAction = Canvas.FIRE;
					}
				}
			}
			
			/* 有刀 keycode */
			if(angry)
			{
				// The angry mapping swaps up with down and left with right, and mirrors keys 7, 9,
				// 3 and 1 left to right. For example, 7 gives 8 (down-right) instead of 7
				// (down-left).
				switch(gameAction)
				{
					case Canvas.UP:
						direction = 4 ;
					break;
					case Canvas.DOWN:
						direction = 3 ;
					break;				
					case Canvas.LEFT:
						direction = 2 ;
					break;
					case Canvas.RIGHT:
						direction = 1 ;
					break;
					default:
					break;
				}
				switch(keyCode)
				{				
					case Canvas.KEY_NUM7 :
						direction = 8 ;
					break;
					case Canvas.KEY_NUM9 :
						direction = 7;
					break;
					case Canvas.KEY_NUM3 :
						direction = 5 ;
					break;
					case Canvas.KEY_NUM1 :
						direction = 6 ;
					break;
					default:
					break;
				}
			}
			else{
			/* 没有刀keycode */
			switch(gameAction)
			{
				case Canvas.UP:
					direction = 3 ;
				break;
				case Canvas.DOWN:
					direction = 4 ;
				break;				
				case Canvas.LEFT:
					direction = 1 ;
				break;
				case Canvas.RIGHT:
					direction = 2 ;
				break;
				default:
				break;
			}
			switch(keyCode)
			{				
				case Canvas.KEY_NUM7 :
					direction = 7 ;
				break;
				case Canvas.KEY_NUM9 :
					direction = 8;
				break;
				case Canvas.KEY_NUM3 :
					direction = 6 ;
				break;
				case Canvas.KEY_NUM1 :
					direction = 5 ;
				break;
				default:
				break;
			}
			}
			
				
			/* 飞刀  时间控制 */
			if(gameAction == Canvas.FIRE && knives.size() == 0)
			{
				// Only one knife flies at a time, so a fire press during a flight is ignored.
				state = 1;
				spawnKnife();
			}	
		}
		
		/**
		 * Releasing any direction key, 7, 9, 3, 1 or fire clears direction, which stops the cursor
		 * even if another key is still held.
		 */
		public void onKeyReleased(int gameAction,int keyCode)
		{
			
			//自动爆破结束
			if(keyCode == -7 )
			if(bonusMode == 1 && bonusCharges>0)gameAction=Canvas.FIRE;
			
			// A -7 release while a bomb is armed counts as FIRE here, which only clears direction.
			switch(gameAction)
			{
				
				case Canvas.UP:
					direction = 0 ;
				break;
				case Canvas.DOWN:
					direction = 0 ;
				break;				
				case Canvas.LEFT:
					direction = 0;
				break;
				case Canvas.RIGHT:
					direction = 0 ;
				break;
				case Canvas.FIRE:
					direction = 0 ;
				break;
				default:
				break;
			}
			switch(keyCode)
			{
				case Canvas.KEY_NUM7 :
					direction = 0 ;
				break;
				case Canvas.KEY_NUM9 :
					direction = 0;
				break;
				case Canvas.KEY_NUM3 :
					direction = 0 ;
				break;
				case Canvas.KEY_NUM1 :
					direction = 0 ;
				break;
				default:
				break;
			}
			
		}
		

 }
