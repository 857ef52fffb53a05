/*
 * Sends a welcome email for the address that ConstantFunction.getPrimaryEmailId returns, and
 * records through ConstantFunction.setSwitchStatus when the mail service's reply carries the
 * expected code. When the task runs, doInBackground calls sendWelcomeMailer, which fills the
 * greeting, recipient and city placeholders in a JSON mail template and hands the text to post.
 * post sends the text through the task's OkHttpClient, whose interceptor repeats unsuccessful
 * calls, and then parses the reply. sendPaymentInformation posts the constructor's key and data as
 * a form through the same client and reads the reply with generateString. Without a non-null
 * Context and a non-empty address, nothing is sent.
 */
package com.ixvevel.happytrips.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

/**
 * AsyncTask whose String parameters are ignored, which reports no progress and which returns a
 * String with no meaning to callers; all work happens on the background thread inside
 * doInBackground.
 */
public class OkHttpAsyncTask extends AsyncTask<String, Void, String> {

    /**
     * Declares UTF-8 explicitly, so post finds a charset on this type and never takes its fallback
     * branch.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Built once per task instance and shared by post and sendPaymentInformation. Reads and writes
     * time out after 60 seconds; the connect timeout keeps the library default.
     */
    private OkHttpClient client = new OkHttpClient().newBuilder()
            .addInterceptor(new Interceptor() {
                // Repeats an unsuccessful request up to three more times
                @Override
                public Response intercept(Chain chain) throws IOException {

                    // The interceptor sees the application-level request, so the retries below run
                    // inside the single execute() call made by post or sendPaymentInformation.
                    Request request = chain.request();

                    // An IOException thrown here or on a later attempt is not caught in the
                    // interceptor; it ends the retries and reaches the catch blocks of the caller.
                    Response response = chain.proceed(request);

                    int tryCount = 0;
                    // The loop makes at most three further calls after the first one, so a request
                    // is sent up to four times in all. Each failed response is closed before the
                    // next try; the last one is returned whatever its outcome.
                    while (!response.isSuccessful() && tryCount < 3) {
                        response.close();
                        // The same Request object is sent again. This works because both callers
                        // build bodies from in-memory bytes or form fields, which can be written
                        // more than once.
                        response = chain.proceed(request);
                        tryCount++;
                    }

                    // Example: if the server answers 500 four times, the server sees four calls
                    // and the fourth 500 comes back here; post then finds a status other than 200
                    // or 201 and skips the parsing step. A 204 counts as successful here, so it is
                    // not retried, but post does not parse it either.
                    return response;
                }
            })
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * Needed both to look up the address and to store the welcome_mailer switch; when it is null,
     * sendWelcomeMailer returns without doing anything.
     */
    private Context mContext;
    /**
     * Sent as the feedskey form field by sendPaymentInformation.
     */
    private String key;
    /**
     * Sent as the feeds form field by sendPaymentInformation.
     */
    private String data;

    /**
     * Only stores the arguments; no request is made until the task is executed.
     */
    public OkHttpAsyncTask(Context context, String data, String key){
        mContext = context;
        this.data = data;
        this.key = key;
    }

    @Override
    protected String doInBackground(String... strings) {
        // The call is synchronous on the worker thread, so the task finishes only after post has
        // returned or caught its exception.
        sendWelcomeMailer();
        return "";
    }

    private void sendWelcomeMailer(){

        // A null context ends the task silently, with no log entry.
        if (mContext != null){

            // A null or empty address also ends the task silently, because TextUtils.isEmpty
            // treats both the same way.
            String userEmail = ConstantFunction.getPrimaryEmailId(mContext);
            if (!TextUtils.isEmpty(userEmail)) {

                String firstPortion = userEmail;
                String mailMessage;
                // indexOf returns -1 when there is no "@", so the value is used only inside the
                // branch below, where it is at least 0.
                int index = userEmail.indexOf("@");
                if (userEmail.contains("@")) {

                    if(index > 0){
                        firstPortion = userEmail.substring(0, index);
                    }

                    if(!TextUtils.isEmpty(firstPortion)){
                        // The Java escapes produce JSON escapes: "\\r\\n" becomes \r\n inside the
                        // JSON string and "\\\"" becomes \", so the decoded html field holds
                        // normal HTML with CRLF line breaks. The placeholders @THERE and
                        // @CITY_NAME sit in the html, and @EMAIL_ID sits in the single to.email
                        // entry.
                        mailMessage = "{\n" +
                                "\t\"cid\": 8032,\n" +
                                "\t\"message\": {\n" +
                                "\t\t\"html\": \"<!DOCTYPE html>\\r\\n<html>\\r\\n<head>\\r\\n<link href=\\\"/dist/core.css\\\" type=\\\"text/css\\\" rel=\\\"stylesheet\\\" />\\r\\n<meta http-equiv=\\\"X-UA-Compatible\\\" content=\\\"IE=edge\\\">\\r\\n<title>TravelGuide Newsletter</title>\\r\\n<meta name=\\\"viewport\\\" content=\\\"width=device-width, initial-scale=1.0\\\">\\r\\n</head>\\r\\n<body style=\\\"background: #f0f0f0;padding: 8px;\\\">\\r\\n<table cellpadding=\\\"0\\\" cellspacing=\\\"0\\\" border=\\\"0\\\" width=\\\"100%\\\" style=\\\"max-width: 600px; background: #fff;\\\" align=\\\"center\\\">\\r\\n<tr>\\r\\n<td style=\\\"text-align: center; padding: 20px 0 10px;\\\">\\r\\n<table cellpadding=\\\"0\\\" cellspacing=\\\"0\\\" border=\\\"0\\\" width=\\\"96%\\\" align=\\\"center\\\">\\r\\n<tr>\\r\\n<td align=\\\"left\\\" style=\\\"font-size:20px; font-family: helvetica, arial, sans-serif; color: #333;\\\">Hi @THERE,</td>\\r\\n<td align=\\\"right\\\"><a href=\\\"#\\\"><img src=\\\"http://travelguide.example/photo/52883949.cms\\\" alt=\\\"\\\" style=\\\"border: 0\\\" /></a></td>\\r\\n</tr>\\r\\n</table>\\r\\n</td>\\r\\n</tr>\\r\\n<tr>\\r\\n<td align=\\\"center\\\" style=\\\"font-size:22px; font-family: helvetica, arial, sans-serif; color: #666; padding: 15px 0; line-height: 30px\\\">Thanks for downloading <font color=\\\"#2ea16f\\\">@CITY_NAME</font><br><span style=\\\"color: #333; font-weight: bold\\\"> Travel Guide</span></td>\\r\\n</tr>\\r\\n<tr>\\r\\n<td align=\\\"center\\\">\\r\\n<img src=\\\"http://travelguide.example/photo/52883932.cms\\\" alt=\\\"\\\" />\\r\\n</td>\\r\\n</tr>\\r\\n<tr>\\r\\n<td align=\\\"center\\\" style=\\\"padding: 40px 0 30px 0\\\">\\r\\n<img src=\\\"http://travelguide.example/photo/52883982.cms\\\" alt=\\\"\\\" />\\r\\n</td>\\r\\n</tr>\\r\\n<tr>\\r\\n<td>\\r\\n<table cellpadding=\\\"0\\\" cellspacing=\\\"0\\\" border=\\\"0\\\" width=\\\"96%\\\" align=\\\"center\\\" style=\\\"border-bottom: 1px solid #ddd; padding-bottom: 25px; margin-bottom: 25px\\\">\\r\\n<tr>\\r\\n<td width=\\\"25%\\\" align=\\\"center\\\" valign=\\\"top\\\" style=\\\"padding: 0 4%\\\">\\r\\n<img src=\\\"http://travelguide.example/photo/52883934.cms\\\" alt=\\\"\\\" /><br>\\r\\n<span style=\\\"color: #2ea16f; font-size: 14px; line-height: 18px; font-family: arial, sans-serif;\\\">Freedom from roaming data cost</span><br>\\r\\n<span style=\\\"color: #333333; font-size: 14px; line-height: 18px; font-family: arial, sans-serif;\\\">Download entire guide on your smartphone</span>\\r\\n</td>\\r\\n<td width=\\\"25%\\\" align=\\\"center\\\" valign=\\\"top\\\" style=\\\"padding: 0 4%\\\">\\r\\n<img src=\\\"http://travelguide.example/photo/52883969.cms\\\" alt=\\\"\\\" /><br>\\r\\n<span style=\\\"color: #2ea16f; font-size: 14px; line-height: 18px; font-family: arial, sans-serif;\\\">Trouble following paper based maps</span><br>\\r\\n<span style=\\\"color: #333333; font-size: 14px; line-height: 18px; font-family: arial, sans-serif;\\\">Interactive offline maps help you find and locate places to explore</span>\\r\\n</td>\\r\\n<td width=\\\"25%\\\" align=\\\"center\\\" valign=\\\"top\\\" style=\\\"padding: 0 4%\\\">\\r\\n<img src=\\\"http://travelguide.example/photo/52883976.cms\\\" alt=\\\"\\\" /><br>\\r\\n<span style=\\\"color: #2ea16f; font-size: 14px; line-height: 18px; font-family: arial, sans-serif;\\\">Looking for address/phone</span><br>\\r\\n<span style=\\\"color: #333333; font-size: 14px; line-height: 18px; font-family: arial, sans-serif;\\\">Find complete information about places</span>\\r\\n</td>\\r\\n</tr>\\r\\n</table>\\r\\n</td>\\r\\n</tr>\\r\\n<tr>\\r\\n<td style=\\\"font-family: arial, sans-serif; color: #777777; line-height: 18px;\\\" align=\\\"center\\\">\\r\\nHave question / feedback? Please write to us at<br>\\r\\n<a style=\\\"color: #2ea16f; text-decoration: none\\\" href=\\\"mailto:feedback@travelguide.example\\\">feedback@travelguide.example</a><br><br>\\r\\nOR<br>\\r\\nConnect with us on</td>\\r\\n</tr>\\r\\n<tr>\\r\\n<td style=\\\"text-align: center; padding: 10px 0;\\\">\\r\\n<a href=\\\"https://www.facebook.com/travelguideapp\\\"><img src=\\\"http://travelguide.example/photo/52883938.cms\\\" alt=\\\"\\\" /></a>\\r\\n<a href=\\\"https://twitter.com/travelguideapp\\\"><img src=\\\"http://www.travelguide.example/photo/52884031.cms\\\" alt=\\\"\\\" /></a>\\r\\n<a href=\\\"https://plus.google.com/+TravelGuideApp/posts\\\"><img src=\\\"http://travelguide.example/photo/52883941.cms\\\" alt=\\\"\\\" /></a>\\r\\n<a href=\\\"https://www.instagram.com/travelguideapp/\\\"><img src=\\\"http://travelguide.example/photo/52883955.cms\\\" alt=\\\"\\\" /></a>\\r\\n</td>\\r\\n</tr>\\r\\n</table>\\r\\n</body>\\r\\n</html>\",\n" +
                                "\t\t\"plain\": \"Example text content *|unsubscribe|* unsubscribe from this list\",\n" +
                                "\t\t\"subject\": \"Welcome to our application\",\n" +
                                "\t\t\"to\": [{\n" +
                                "\t\t\t\"email\": \"@EMAIL_ID\"\n" +
                                "\t\t}]\n" +
                                "\t}\n" +
                                "}";

                        if(mailMessage.contains("@THERE")){
                            // String.replace swaps every occurrence, not only the first.
                            mailMessage = mailMessage.replace("@THERE", firstPortion);
                        }
                    } else {
                        mailMessage = "{\n" +
                                "\t\"cid\": 8032,\n" +
                                "\t\"message\": {\n" +
                                "\t\t\"html\": \"<!DOCTYPE html>\\r\\n<html>\\r\\n<head>\\r\\n<link href=\\\"/dist/core.css\\\" type=\\\"text/css\\\" rel=\\\"stylesheet\\\" />\\r\\n<meta http-equiv=\\\"X-UA-Compatible\\\" content=\\\"IE=edge\\\">\\r\\n<title>TravelGuide Newsletter</title>\\r\\n<meta name=\\\"viewport\\\" content=\\\"width=device-width, initial-scale=1.0\\\">\\r\\n</head>\\r\\n<body style=\\\"background: #f0f0f0;padding: 8px;\\\">\\r\\n<table cellpadding=\\\"0\\\" cellspacing=\\\"0\\\" border=\\\"0\\\" width=\\\"100%\\\" style=\\\"max-width: 600px; background: #fff;\\\" align=\\\"center\\\">\\r\\n<tr>\\r\\n<td style=\\\"text-align: center; padding: 20px 0 10px;\\\">\\r\\n<table cellpadding=\\\"0\\\" cellspacing=\\\"0\\\" border=\\\"0\\\" width=\\\"96%\\\" align=\\\"center\\\">\\r\\n<tr>\\r\\n<td align=\\\"left\\\" style=\\\"font-size:20px; font-family: helvetica, arial, sans-serif; color: #333;\\\">Hi @THERE,</td>\\r\\n<td align=\\\"right\\\"><a href=\\\"#\\\"><img src=\\\"http://travelguide.example/photo/52883949.cms\\\" alt=\\\"\\\" style=\\\"border: 0\\\" /></a></td>\\r\\n</tr>\\r\\n</table>\\r\\n</td>\\r\\n</tr>\\r\\n<tr>\\r\\n<td align=\\\"center\\\" style=\\\"font-size:22px; font-family: helvetica, arial, sans-serif; color: #666; padding: 15px 0; line-height: 30px\\\">Thanks for downloading <font color=\\\"#2ea16f\\\">@CITY_NAME</font><br><span style=\\\"color: #333; font-weight: bold\\\"> Travel Guide</span></td>\\r\\n</tr>\\r\\n<tr>\\r\\n<td align=\\\"center\\\">\\r\\n<img src=\\\"http://travelguide.example/photo/52883932.cms\\\" alt=\\\"\\\" />\\r\\n</td>\\r\\n</tr>\\r\\n<tr>\\r\\n<td align=\\\"center\\\" style=\\\"padding: 40px 0 30px 0\\\">\\r\\n<img src=\\\"http://travelguide.example/photo/52883982.cms\\\" alt=\\\"\\\" />\\r\\n</td>\\r\\n</tr>\\r\\n<tr>\\r\\n<td>\\r\\n<table cellpadding=\\\"0\\\" cellspacing=\\\"0\\\" border=\\\"0\\\" width=\\\"96%\\\" align=\\\"center\\\" style=\\\"border-bottom: 1px solid #ddd; padding-bottom: 25px; margin-bottom: 25px\\\">\\r\\n<tr>\\r\\n<td width=\\\"25%\\\" align=\\\"center\\\" valign=\\\"top\\\" style=\\\"padding: 0 4%\\\">\\r\\n<img src=\\\"http://travelguide.example/photo/52883934.cms\\\" alt=\\\"\\\" /><br>\\r\\n<span style=\\\"color: #2ea16f; font-size: 14px; line-height: 18px; font-family: arial, sans-serif;\\\">Freedom from roaming data cost</span><br>\\r\\n<span style=\\\"color: #333333; font-size: 14px; line-height: 18px; font-family: arial, sans-serif;\\\">Download entire guide on your smartphone</span>\\r\\n</td>\\r\\n<td width=\\\"25%\\\" align=\\\"center\\\" valign=\\\"top\\\" style=\\\"padding: 0 4%\\\">\\r\\n<img src=\\\"http://travelguide.example/photo/52883969.cms\\\" alt=\\\"\\\" /><br>\\r\\n<span style=\\\"color: #2ea16f; font-size: 14px; line-height: 18px; font-family: arial, sans-serif;\\\">Trouble following paper based maps</span><br>\\r\\n<span style=\\\"color: #333333; font-size: 14px; line-height: 18px; font-family: arial, sans-serif;\\\">Interactive offline maps help you find and locate places to explore</span>\\r\\n</td>\\r\\n<td width=\\\"25%\\\" align=\\\"center\\\" valign=\\\"top\\\" style=\\\"padding: 0 4%\\\">\\r\\n<img src=\\\"http://travelguide.example/photo/52883976.cms\\\" alt=\\\"\\\" /><br>\\r\\n<span style=\\\"color: #2ea16f; font-size: 14px; line-height: 18px; font-family: arial, sans-serif;\\\">Looking for address/phone</span><br>\\r\\n<span style=\\\"color: #333333; font-size: 14px; line-height: 18px; font-family: arial, sans-serif;\\\">Find complete information about places</span>\\r\\n</td>\\r\\n</tr>\\r\\n</table>\\r\\n</td>\\r\\n</tr>\\r\\n<tr>\\r\\n<td style=\\\"font-family: arial, sans-serif; color: #777777; line-height: 18px;\\\" align=\\\"center\\\">\\r\\nHave question / feedback? Please write to us at<br>\\r\\n<a style=\\\"color: #2ea16f; text-decoration: none\\\" href=\\\"mailto:feedback@travelguide.example\\\">feedback@travelguide.example</a><br><br>\\r\\nOR<br>\\r\\nConnect with us on</td>\\r\\n</tr>\\r\\n<tr>\\r\\n<td style=\\\"text-align: center; padding: 10px 0;\\\">\\r\\n<a href=\\\"https://www.facebook.com/travelguideapp\\\"><img src=\\\"http://travelguide.example/photo/52883938.cms\\\" alt=\\\"\\\" /></a>\\r\\n<a href=\\\"https://twitter.com/travelguideapp\\\"><img src=\\\"http://www.travelguide.example/photo/52884031.cms\\\" alt=\\\"\\\" /></a>\\r\\n<a href=\\\"https://plus.google.com/+TravelGuideApp/posts\\\"><img src=\\\"http://travelguide.example/photo/52883941.cms\\\" alt=\\\"\\\" /></a>\\r\\n<a href=\\\"https://www.instagram.com/travelguideapp/\\\"><img src=\\\"http://travelguide.example/photo/52883955.cms\\\" alt=\\\"\\\" /></a>\\r\\n</td>\\r\\n</tr>\\r\\n</table>\\r\\n</body>\\r\\n</html>\",\n" +
                                "\t\t\"plain\": \"Example text content *|unsubscribe|* unsubscribe from this list\",\n" +
                                "\t\t\"subject\": \"Welcome to our application\",\n" +
                                "\t\t\"to\": [{\n" +
                                "\t\t\t\"email\": \"@EMAIL_ID\"\n" +
                                "\t\t}]\n" +
                                "\t}\n" +
                                "}";
                    }
                } else {
                    // Reached when the address has no "@" at all. The greeting then falls back to
                    // a fixed word instead of part of the address.
                    mailMessage = "{\n" +
                            "\t\"cid\": 8032,\n" +
                            "\t\"message\": {\n" +
                            "\t\t\"html\": \"<!DOCTYPE html>\\r\\n<html>\\r\\n<head>\\r\\n<link href=\\\"/dist/core.css\\\" type=\\\"text/css\\\" rel=\\\"stylesheet\\\" />\\r\\n<meta http-equiv=\\\"X-UA-Compatible\\\" content=\\\"IE=edge\\\">\\r\\n<title>TravelGuide Newsletter</title>\\r\\n<meta name=\\\"viewport\\\" content=\\\"width=device-width, initial-scale=1.0\\\">\\r\\n</head>\\r\\n<body style=\\\"background: #f0f0f0;padding: 8px;\\\">\\r\\n<table cellpadding=\\\"0\\\" cellspacing=\\\"0\\\" border=\\\"0\\\" width=\\\"100%\\\" style=\\\"max-width: 600px; background: #fff;\\\" align=\\\"center\\\">\\r\\n<tr>\\r\\n<td style=\\\"text-align: center; padding: 20px 0 10px;\\\">\\r\\n<table cellpadding=\\\"0\\\" cellspacing=\\\"0\\\" border=\\\"0\\\" width=\\\"96%\\\" align=\\\"center\\\">\\r\\n<tr>\\r\\n<td align=\\\"left\\\" style=\\\"font-size:20px; font-family: helvetica, arial, sans-serif; color: #333;\\\">Hi @THERE,</td>\\r\\n<td align=\\\"right\\\"><a href=\\\"#\\\"><img src=\\\"http://travelguide.example/photo/52883949.cms\\\" alt=\\\"\\\" style=\\\"border: 0\\\" /></a></td>\\r\\n</tr>\\r\\n</table>\\r\\n</td>\\r\\n</tr>\\r\\n<tr>\\r\\n<td align=\\\"center\\\" style=\\\"font-size:22px; font-family: helvetica, arial, sans-serif; color: #666; padding: 15px 0; line-height: 30px\\\">Thanks for downloading <font color=\\\"#2ea16f\\\">@CITY_NAME</font><br><span style=\\\"color: #333; font-weight: bold\\\"> Travel Guide</span></td>\\r\\n</tr>\\r\\n<tr>\\r\\n<td align=\\\"center\\\">\\r\\n<img src=\\\"http://travelguide.example/photo/52883932.cms\\\" alt=\\\"\\\" />\\r\\n</td>\\r\\n</tr>\\r\\n<tr>\\r\\n<td align=\\\"center\\\" style=\\\"padding: 40px 0 30px 0\\\">\\r\\n<img src=\\\"http://travelguide.example/photo/52883982.cms\\\" alt=\\\"\\\" />\\r\\n</td>\\r\\n</tr>\\r\\n<tr>\\r\\n<td>\\r\\n<table cellpadding=\\\"0\\\" cellspacing=\\\"0\\\" border=\\\"0\\\" width=\\\"96%\\\" align=\\\"center\\\" style=\\\"border-bottom: 1px solid #ddd; padding-bottom: 25px; margin-bottom: 25px\\\">\\r\\n<tr>\\r\\n<td width=\\\"25%\\\" align=\\\"center\\\" valign=\\\"top\\\" style=\\\"padding: 0 4%\\\">\\r\\n<img src=\\\"http://travelguide.example/photo/52883934.cms\\\" alt=\\\"\\\" /><br>\\r\\n<span style=\\\"color: #2ea16f; font-size: 14px; line-height: 18px; font-family: arial, sans-serif;\\\">Freedom from roaming data cost</span><br>\\r\\n<span style=\\\"color: #333333; font-size: 14px; line-height: 18px; font-family: arial, sans-serif;\\\">Download entire guide on your smartphone</span>\\r\\n</td>\\r\\n<td width=\\\"25%\\\" align=\\\"center\\\" valign=\\\"top\\\" style=\\\"padding: 0 4%\\\">\\r\\n<img src=\\\"http://travelguide.example/photo/52883969.cms\\\" alt=\\\"\\\" /><br>\\r\\n<span style=\\\"color: #2ea16f; font-size: 14px; line-height: 18px; font-family: arial, sans-serif;\\\">Trouble following paper based maps</span><br>\\r\\n<span style=\\\"color: #333333; font-size: 14px; line-height: 18px; font-family: arial, sans-serif;\\\">Interactive offline maps help you find and locate places to explore</span>\\r\\n</td>\\r\\n<td width=\\\"25%\\\" align=\\\"center\\\" valign=\\\"top\\\" style=\\\"padding: 0 4%\\\">\\r\\n<img src=\\\"http://travelguide.example/photo/52883976.cms\\\" alt=\\\"\\\" /><br>\\r\\n<span style=\\\"color: #2ea16f; font-size: 14px; line-height: 18px; font-family: arial, sans-serif;\\\">Looking for address/phone</span><br>\\r\\n<span style=\\\"color: #333333; font-size: 14px; line-height: 18px; font-family: arial, sans-serif;\\\">Find complete information about places</span>\\r\\n</td>\\r\\n</tr>\\r\\n</table>\\r\\n</td>\\r\\n</tr>\\r\\n<tr>\\r\\n<td style=\\\"font-family: arial, sans-serif; color: #777777; line-height: 18px;\\\" align=\\\"center\\\">\\r\\nHave question / feedback? Please write to us at<br>\\r\\n<a style=\\\"color: #2ea16f; text-decoration: none\\\" href=\\\"mailto:feedback@travelguide.example\\\">feedback@travelguide.example</a><br><br>\\r\\nOR<br>\\r\\nConnect with us on</td>\\r\\n</tr>\\r\\n<tr>\\r\\n<td style=\\\"text-align: center; padding: 10px 0;\\\">\\r\\n<a href=\\\"https://www.facebook.com/travelguideapp\\\"><img src=\\\"http://travelguide.example/photo/52883938.cms\\\" alt=\\\"\\\" /></a>\\r\\n<a href=\\\"https://twitter.com/travelguideapp\\\"><img src=\\\"http://www.travelguide.example/photo/52884031.cms\\\" alt=\\\"\\\" /></a>\\r\\n<a href=\\\"https://plus.google.com/+TravelGuideApp/posts\\\"><img src=\\\"http://travelguide.example/photo/52883941.cms\\\" alt=\\\"\\\" /></a>\\r\\n<a href=\\\"https://www.instagram.com/travelguideapp/\\\"><img src=\\\"http://travelguide.example/photo/52883955.cms\\\" alt=\\\"\\\" /></a>\\r\\n</td>\\r\\n</tr>\\r\\n</table>\\r\\n</body>\\r\\n</html>\",\n" +
                            "\t\t\"plain\": \"Example text content *|unsubscribe|* unsubscribe from this list\",\n" +
                            "\t\t\"subject\": \"Welcome to our application\",\n" +
                            "\t\t\"to\": [{\n" +
                            "\t\t\t\"email\": \"@EMAIL_ID\"\n" +
                            "\t\t}]\n" +
                            "\t}\n" +
                            "}";

                    // No local part to greet with, fall back to a generic greeting
                    if(mailMessage.contains("@THERE")){
                        mailMessage = mailMessage.replace("@THERE", "there");
                    }
                }

                // The address is placed verbatim into to.email, the only recipient of the message.
                // This happens after the greeting step, so a greeting name cannot be altered by
                // this replacement.
                if(mailMessage.contains("@EMAIL_ID")){
                    mailMessage = mailMessage.replace("@EMAIL_ID", userEmail);
                }

                if(mailMessage.contains("@CITY_NAME")){
                    // Every message names the same fixed city, whatever the user installed.
                    mailMessage = mailMessage.replace("@CITY_NAME", "Hiroshima");
                }

                // A system property with this key overrides the target URL; without it, the
                // built-in address is used.
                String URL = System.getProperty("sendpal.url", "https://api.sendpal.in/api/v1/mail/send/YOUR_SENDPAL_API_KEY");
                // post blocks until the call, including any interceptor retries, has finished or
                // failed.
                post(URL, mailMessage);

            }
        }
    }


    private void post(String url, String json) {
        // Log tag shared with the messages in sendPaymentInformation.
        String TAG = "FeedManager";

        // Because JSON already names UTF-8, charset ends up as UTF-8 and the parse inside the
        // inner branch is not reached.
        MediaType contentType = JSON;
        Charset charset = Util.UTF_8;
        if (contentType != null) {
            charset = contentType.charset();
            if (charset == null) {
                charset = Util.UTF_8;
                contentType = MediaType.parse(contentType + "; charset=utf-8");
            }
        }

        // The encoded length, not the character count, becomes the Content-Length. Multi-byte
        // characters therefore count more than once.
        byte[] bytes = json.getBytes(charset);
        int contentLength = bytes.length;
        Response response = null;
        if (bytes == null) {
            throw new NullPointerException("content == null");
        }
        // Checks that offset 0 and the count fit in the array and throws if they do not; with
        // offset 0 and count equal to the length, it passes.
        Util.checkOffsetAndCount(bytes.length, 0, contentLength);
        // A body backed by this byte array can be written again, which the interceptor relies on
        // when it repeats the request.
        RequestBody requestBody = RequestBody.create(contentType, bytes, 0, contentLength);

        Request request = (new Request.Builder()).url(url).method("POST", requestBody).build();

        try {
            // Blocking call on the background thread. The interceptor's retries happen inside it,
            // so the response here is the last attempt.
            response = this.client.newCall(request).execute();
            // Only status 200 or 201 is read; any other reply is closed unread. Any other status,
            // an empty body or a reply not shaped as expected leaves the welcome_mailer switch
            // unset, so the mailer can be attempted again later.
            if (response.code() == 200 || response.code() == 201) {
                if (response.body() != null) {
                    ResponseBody body = response.body();
                    // bytes() reads the whole body into memory and consumes it, so the body cannot
                    // be read a second time.
                    byte[] bodyBytes = body.bytes();
                    MediaType bodyType = body.contentType();
                    Charset bodyCharset = Util.UTF_8;
                    // A reply without a declared charset is decoded as UTF-8.
                    if (bodyType != null && bodyType.charset() != null) {
                        bodyCharset = bodyType.charset();
                    }

                    // Decoding by charset name declares UnsupportedEncodingException, which is an
                    // IOException and is handled by the catch below.
                    String resString = new String(bodyBytes, bodyCharset.name());

                    // A reply that is no JSON array, or whose first element is no object, is
                    // logged below.
                    JsonParser parser = new JsonParser();
                    // The expected shape is a JSON array whose first element is an object with a
                    // code field, for example [{"code":23,...}].
                    JsonArray array = parser.parse(new StringReader(resString)).getAsJsonArray();
                    if(array.size() > 0){
                        // Only the first element is checked; later elements are ignored.
                        JsonObject o = array.get(0).getAsJsonObject();
                        if(o != null){
                            if(o.has("code")){
                                // toString returns the JSON text of the value, so a numeric code
                                // 23 gives "23" and matches. A string value "23" would keep its
                                // quotes and would not match.
                                if(o.get("code").toString().equalsIgnoreCase("23")){
                                    // Stored only for this exact reply; every other outcome leaves
                                    // the stored switch as it was.
                                    ConstantFunction.setSwitchStatus(mContext, "welcome_mailer", true);
                                }
                            }
                        }
                    }
                }
            }
            // On the 200/201 path the body has already been consumed; closing here releases the
            // connection on every path that reaches this line without an exception.
            response.close();
        } catch (UnknownHostException e) {
            Log.e(TAG, "Unable to communicate to server.Is your network available?Sometimes android devices shows false netowrk status");
        } catch (IOException e) {
            if (e.getStackTrace() != null) {
                e.printStackTrace();
            }

            Log.e(TAG, "Unable to process request.Please check above logcat");
        } catch (JsonParseException | IllegalStateException e) {
            Log.e(TAG, "Unable to read the reply: " + e.getMessage());
        }
    }

    /**
     * Posts key, a fixed host name and data as an url-encoded form to a fixed feed endpoint
     * through the shared client. A success reply is only logged, and no state is changed.
     */
    private void sendPaymentInformation(){
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("feedskey", key);
        formBodyBuilder.add("host", "travelguide");
        formBodyBuilder.add("feeds", data);


        Request request = new Request.Builder().url("https://feeds-dev.example/offlineFeed/saveRawFeed/").method("POST", formBodyBuilder.build()).build();
        try
        {
            // The interceptor applies here too, so a failing status is retried up to the same
            // limit before this line returns.
            Response response =  this.client.newCall(request).execute();

            String jsonString = null;
            // Status codes other than 200 and 201 are ignored without logging; their reply is
            // closed unread.
            if (response.code() == 200 || response.code() == 201) {
                if (response.body() != null) {
                    ResponseBody body = response.body();
                    InputStream resposeStream = body.byteStream();
                    // Reads the body through generateString; if reading fails there, jsonString
                    // stays null and nothing is logged.
                    jsonString = generateString(resposeStream);
                }

                if(jsonString != null) {
                    // The trim is needed because generateString adds a newline after every line.
                    // Example: a body of "true" comes back as "true\n" and matches only after
                    // trimming.
                    if(jsonString.trim().equalsIgnoreCase("true")) {
                        Log.d("Dev", "successfule");
                    }
                }
            }
            // Closed here whatever the status, so the connection is released on every path that
            // reaches this line without an exception.
            response.close();
        }catch (UnknownHostException ex)
        {
            // Caught before IOException for the same subclass reason as in post.
            Log.e("FeedManager", "Unable to communicate to server.Is your network available?Sometimes android devices shows false netowrk status");
        }
        catch (IOException ex)
        {
            if(ex.getStackTrace() != null)
            {
                ex.printStackTrace();
            }

            Log.e("FeedManager", "Unable to process request.Please check above logcat");
        }
    }


    /**
     * Reads the whole stream line by line into one string. The stream is closed after a full read
     * and when reading fails.
     */
    public String generateString(InputStream stream) {

        // No charset is passed, so the platform default is used; on Android that is UTF-8.
        InputStreamReader reader =new InputStreamReader(stream);
        BufferedReader buffer=new BufferedReader(reader);
        String line =null;
        String result=null;
        StringBuilder builder= new StringBuilder();
        try {
            // readLine strips "\n", "\r" and "\r\n" terminators alike, so the original line
            // endings are lost.
            while ((line=buffer.readLine())!= null){
                // Every line, including the last, gets "\n" appended. Example: "a\r\nb" becomes
                // "a\nb\n".
                builder.append(line+"\n");
            }

            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Util.closeQuietly(stream);
            // Returns null on a read failure, so callers must check for null before using the
            // result.
            return result;
        }
        // A stream with no data yields an empty string rather than null.
        result=builder.toString();
        return result;
    }
}
