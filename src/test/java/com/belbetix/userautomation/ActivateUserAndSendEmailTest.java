/*
 * Tests the user-activation event action against a GreenMail SMTP server on loopback. Before each
 * test, system properties point mail at that server and name a two-byte attachment file. Each test
 * fires the action with `sender` as the session's current user and `user` as the event's data
 * object. It then checks the returned status and result, the attributes and group rows written to
 * `user`, and the messages the server received.
 */
package com.belbetix.userautomation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.agile.api.InMemoryUser;
import com.agile.api.UserConstants;
import com.agile.px.ActionResult;
import com.agile.px.IObjectEventInfo;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActivateUserAndSendEmailTest {

	/**
	 * JUnit Jupiter makes a new instance for each test, so every test gets a fresh server and
	 * fresh users.
	 */
	private final GreenMail mailServer = new GreenMail(ServerSetupTest.SMTP);
	private final InMemoryUser sender = new InMemoryUser();
	private final InMemoryUser user = new InMemoryUser();

	@BeforeEach
	void start(@TempDir Path folder) throws Exception {
		System.setProperty("userautomation.attachment", Files.write(folder.resolve("guide.pptx"), new byte[] { 1, 2 }).toString());
		System.setProperty("mail.smtp.host", "127.0.0.1");
		// Port 3025 is the SMTP port that GreenMail's `ServerSetupTest.SMTP` listens on.
		System.setProperty("mail.smtp.port", "3025");
		mailServer.start();
		sender.setValue(UserConstants.ATT_GENERAL_INFO_EMAIL, "admin@example.com");
		user.setValue(UserConstants.ATT_GENERAL_INFO_USER_ID, "jdoe");
	}

	@AfterEach
	void stop() {
		mailServer.stop();
	}

	/**
	 * The event's data object and the node argument are the same `user`, and the session's only
	 * method returns `sender`.
	 */
	private ActionResult fire() {
		IObjectEventInfo event = () -> user;
		return new ActivateUserAndSendEmail().doAction(() -> sender, user, event).getActionResult();
	}

	@Test
	void activatesTheUserAndMailsThem() throws Exception {
		user.setValue(UserConstants.ATT_GENERAL_INFO_EMAIL, "jdoe@example.com");
		ActionResult result = fire();
		assertEquals(0, result.getStatusCode());
		assertEquals("User will receive Email with details", result.getResult());
		assertEquals("Active", user.getValue(UserConstants.ATT_GENERAL_INFO_STATUS));
		assertEquals(DateTimeFormatter.ofPattern("MM/dd/yyyy").format(LocalDate.now()), user.getValue(1304));
		// `getTable` records each `createRow` argument in a list, so exactly one map here means
		// the action created exactly one group row.
		assertEquals(Collections.singletonList(Collections.singletonMap(UserConstants.ATT_USER_GROUP_GROUP_NAME, "Role_Restricted Access")),
				user.tables.get(UserConstants.TABLE_USERGROUP));

		MimeMessage[] mails = mailServer.getReceivedMessages();
		assertEquals(2, mails.length); // the user's and the sender's copy
		assertEquals("jdoe@example.com", mails[0].getRecipients(Message.RecipientType.TO)[0].toString());
		assertEquals("admin@example.com", mails[0].getRecipients(Message.RecipientType.CC)[0].toString());
		assertTrue(mails[0].getSubject().endsWith(" Account is Created"));
		MimeMultipart parts = (MimeMultipart) mails[0].getContent();
		assertTrue(parts.getBodyPart(0).isMimeType("text/html"));
		assertTrue(((String) parts.getBodyPart(0).getContent()).contains("<font color='red'>jdoe</font>"));
		assertEquals("Read Only Power Point.pptx", parts.getBodyPart(1).getFileName());
	}

	@Test
	void aUserWithNoEmailFailsAndGetsNoMail() {
		// No email is set here, so reading it returns null, and the action reports status -1 with
		// the exception as its result.
		ActionResult result = fire();
		assertEquals(-1, result.getStatusCode());
		assertTrue(result.getResult() instanceof NullPointerException);
		assertEquals(0, mailServer.getReceivedMessages().length);
	}

	@Test
	void aMailThatCannotBeSentFails() {
		user.setValue(UserConstants.ATT_GENERAL_INFO_EMAIL, "jdoe@example.com");
		// System properties are JVM-wide and `stop` does not reset them, so this missing path
		// lasts until the next `start` overwrites it.
		System.setProperty("userautomation.attachment", "missing.pptx");
		assertEquals(-1, fire().getStatusCode());
	}
}
