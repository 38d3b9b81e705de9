/*
 * Handles an Agile PX object event for a user: it sets the user's status to Active, writes today's
 * date into a user attribute, adds a user-group row and then emails the user. doAction runs these
 * steps in order and calls sendMail last, so mail is attempted only after every user update has
 * returned without error. sendMail wraps any failure in a RuntimeException, and doAction catches
 * it and returns result code -1. A run with no exception returns code 0 with a message.
 */
package com.belbetix.userautomation;

import com.agile.api.IAgileSession;
import com.agile.api.INode;
import com.agile.api.ITable;
import com.agile.api.IUser;
import com.agile.api.UserConstants;
import com.agile.px.ActionResult;
import com.agile.px.EventActionResult;
import com.agile.px.IEventAction;
import com.agile.px.IEventInfo;
import com.agile.px.IObjectEventInfo;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class ActivateUserAndSendEmail implements IEventAction{

	@Override
	public EventActionResult doAction(IAgileSession session, INode dataobj, IEventInfo request)
	{
		try {
			// The casts assume an object event whose data object is a user; any other kind throws
			// ClassCastException, which the catch below turns into the failure result.
			IObjectEventInfo objInfo = (IObjectEventInfo)request;
			IUser activeUser = (IUser)objInfo.getDataObject();
			
			//Activating the user
			activeUser.setValue(UserConstants.ATT_GENERAL_INFO_STATUS, "Active");
			
			//Adding Today Date to attribute 1304
			LocalDateTime localDateAndTime = LocalDateTime.now();
			// The pattern yields a two-digit month, then a two-digit day, then a four-digit year,
			// so month 3 and day 5 give "03/05/" followed by the year.
			String formateDate = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.ENGLISH).format(localDateAndTime); //Take care of Format MM - Month, mm- minutes
			activeUser.setValue(1304, formateDate);
			
			
			//Adding Role to the User
			ITable roleTab = activeUser.getTable(UserConstants.TABLE_USERGROUP);
			// Only the group-name cell is set, so the new row links the user to the group with
			// that name.
			Map<Object,Object> parameters = new HashMap<Object, Object>();
			parameters.put(UserConstants.ATT_USER_GROUP_GROUP_NAME,"Role_Restricted Access");
			roleTab.createRow(parameters);
			
	
			// If either email value is null, toString throws, and doAction returns the failure
			// result before any mail is built.
			String fromEmail = session.getCurrentUser().getValue(UserConstants.ATT_GENERAL_INFO_EMAIL).toString();
			System.out.println("Curretn User From Email"+fromEmail);
			String toEmail = activeUser.getValue(UserConstants.ATT_GENERAL_INFO_EMAIL).toString();
			// The user ID is what the email body shows as the login username.
			String Name = activeUser.getValue(UserConstants.ATT_GENERAL_INFO_USER_ID).toString();
			sendMail( fromEmail, toEmail,Name );
			
		} catch (Exception e) {
			
			System.out.println(e.getLocalizedMessage());
			e.printStackTrace();
			return new EventActionResult(request, new ActionResult(-1,e));
		}
		
		// This is reached only when every step, sending included, finished without an exception.
		return new EventActionResult(request, new ActionResult(0, "User will receive Email with details"));	
		
	}
	
	public static void sendMail(String  from,String to, String Name)
	{
		
		try {
			
			Properties properties = System.getProperties();
			// An existing mail.smtp.host system property is kept, and the fixed host is used only
			// when none is set. Because System.getProperties is the live JVM property set, this
			// fallback is also written into it.
			properties.setProperty("mail.smtp.host", properties.getProperty("mail.smtp.host", "10.168.37.16"));
			Session session = Session.getInstance(properties, null);
			MimeMessage message = new MimeMessage(session);
			
			// Sender
			message.setFrom(new InternetAddress(from));
			// Recipients; the sender is copied
			
			InternetAddress[] recpInfo = new InternetAddress[1];
			recpInfo[0]=new InternetAddress(to);
		    message.setRecipients(Message.RecipientType.TO,recpInfo); 
		    // The String overload parses the sender text as an address list, so the CC is set only
		    // if that text parses.
		    message.setRecipients(Message.RecipientType.CC,from); 
			// Subject
			message.setSubject("Agile Account is Created");
			// Body Part 1
		    MimeBodyPart messageBodyPart = new MimeBodyPart();

			// Body
			messageBodyPart.setContent("Your account has been activated.  Attached is a quick guide on how to navigate Agile.  <br><br>Username: <b><font color='red'>"+Name+"</font></b><br>Use your Windows Password for Login<br><br>Agile URL:- http://plm.example/Agile/PLMServlet","text/html");

			// The HTML body is added first and the file second, giving a message whose first part
			// is the text and whose second part is the attachment.
			Multipart multipart = new MimeMultipart();
			multipart.addBodyPart(messageBodyPart);
			messageBodyPart = new MimeBodyPart();
			// The path can be overridden with the userautomation.attachment system property.
			String filename = properties.getProperty("userautomation.attachment", "/ora01/APP/agile/agile936/Read_Only_Power_Point.pptx");
			DataSource source = new FileDataSource(filename);
			messageBodyPart.setDataHandler(new DataHandler(source));
			// The recipient always sees this fixed file name, whatever path was read.
			messageBodyPart.setFileName("Read Only Power Point.pptx");
			// Body Part 2 is the attachment
			multipart.addBodyPart(messageBodyPart);
			message.setContent(multipart);
			// Send
			
			Transport.send(message);
			// Message was sent successfully
			System.out.println("Message Send.....");
			
		} catch (AddressException e) {
			// A failure while sending is printed and rethrown, so doAction reports it as failed.
			e.printStackTrace();
			// Checked mail exceptions are wrapped as unchecked because sendMail declares no throws
			// clause.
			throw new RuntimeException(e);
		} catch (MessagingException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		catch (Exception e) {
			// This also wraps any other exception, for example a runtime exception raised while
			// building or sending the message.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
	}
	
	
}
