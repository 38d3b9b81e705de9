package com.belbetix.userautomation;

import com.agile.api.InMemoryUser;
import com.agile.api.UserConstants;
import com.agile.px.ActionResult;
import com.agile.px.IObjectEventInfo;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import javax.mail.internet.MimeMessage;

/**
 * Does the PLM server's part for one run here: a mail server on loopback, the current user and the
 * new user from the arguments (user id, sender email, user email), and the event.
 */
public class Example {

	/**
	 * Arguments are the user id, the sender email and, optionally, the user email. Fewer than two
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static void main(String[] args) {
		InMemoryUser sender = new InMemoryUser();
		sender.setValue(UserConstants.ATT_GENERAL_INFO_EMAIL, args[1]);
		InMemoryUser user = new InMemoryUser();
		user.setValue(UserConstants.ATT_GENERAL_INFO_USER_ID, args[0]);
		// Leaving out the third argument runs the no-email path, which gives a status of -1 and
		// sends no mail.
		if (args.length > 2)
			user.setValue(UserConstants.ATT_GENERAL_INFO_EMAIL, args[2]);
		IObjectEventInfo event = () -> user;

		GreenMail mailServer = new GreenMail(ServerSetupTest.SMTP);
		mailServer.start();
		// These properties must be set before doAction and must match GreenMail's port 3025, or
		// the mail goes nowhere.
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", "3025");
		ActionResult result = new ActivateUserAndSendEmail().doAction(() -> sender, user, event).getActionResult();
		System.out.println("Result " + result.getStatusCode() + ": " + result.getResult());
		System.out.println("User values " + user.values + ", group rows " + user.tables);
		for (MimeMessage mail : mailServer.getReceivedMessages())
			System.out.println(GreenMailUtil.getWholeMessage(mail));
		mailServer.stop();
	}
}
