/*
 * Shows a static text screen, either the game help or an about page depending on the constructor
 * flag, with a single back command. Pressing back hands the display to previousScreen through the
 * midlet's Display, so the caller must set both public fields before the command can be used.
 */
package unnamed;

import Tcommon.TanYYMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class InfoForm extends Form implements CommandListener {
	public Command backCommand = new Command("返回", Command.BACK, 2);
	public GameScreen previousScreen;
	public TanYYMIDlet midlet;

	public InfoForm(String title, boolean isHelp) {
		super(title);
		this.setCommandListener(this);
		this.addCommand(backCommand);
		// A true flag appends the multi-line help text as one item; false appends the contact
		// details instead.
		if (isHelp) {
			append("1.在规定时间内，将前来挑战的东瀛忍者尽多数量的钉在靶墙上，从而得到积分的奖励，距离中心处越近的得分就越高，忍者的速度会随着关卡的增加而不断加快，以击毙一定数量的忍者方可过关！\n"
					+ "2.李连杰中了忍者的投掷烟幕弹，操作方向会变的完全相反\n"
					+ "3.关键时刻可以用无影刀绝技大破忍者哦\n"
					+ "《精武英雄之小李飞刀》是精武英雄系列之一，玩家以李连杰的身份飞刀击毙忍者得分，以命中的数量累计积分！\n"
					+ "操作指南：\n"
					+ "导航键：\n"
					+ "上下左右，控制准星移动，确认键确认发出飞刀\n"
					+ "数字键：\n"
					+ "2，8，4，6的功能等同于导航键的上下左右，5等同于确认键\n"
					+ "左软键：\n"
					+ "弹出菜单。\n"
					+ "右软键：\n"
					+ "绝技无影刀");
		} else {
			append("关于：\n" + "版本号：v1.0" + "开发商：\n"
					+ "示例游戏工作室" + "客服电话：\n" + "000-00000000"
					+ "客服邮箱：\n" + "support@studio.example" + "网站：\n"
					+ "www.studio.example");
		}
	}

	public void commandAction(Command c, Displayable d) {
		if (c == backCommand)
			Display.getDisplay(midlet).setCurrent(previousScreen);
	}

}
