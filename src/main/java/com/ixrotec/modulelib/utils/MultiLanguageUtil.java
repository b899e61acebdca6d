/*
 * Looks up localized UI messages in an XML file named from LocaleUtil.getLangCode, falling back to
 * the English file when a message is missing or the lookup fails. Each lookup takes a
 * "module/msgid" query, builds an XPath over messagetree/module/message elements and returns the
 * desc attribute. The locale document and its XPath are cached in static fields, while the English
 * document is parsed anew on each fallback. The switch methods map screen or menu IDs to fixed
 * queries. changeBidiFommatString wraps text with direction marks for right-to-left locales.
 */
package com.ixrotec.modulelib.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.view.View;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MultiLanguageUtil {

	/**
	 * Both stay null until the first getMultyLaunguege call goes through initData; once set they
	 * are kept for the process, so a later locale change does not reload the message file.
	 */
	private static XPath xPath;
	private static Document document;

	private static String getLocaleLanguege(Context context) {
		String languege = context.getResources().getConfiguration().locale.getLanguage();

		return languege;
	}

	/**
	 * String internalization(국제화/변환) 해당 함수 사용시 메시지에 따라 언어 처리가 다르게 되므로<br>
	 * 반드시 메시지 방향이 LTR 이 맞는지 RTL 이 맞는지 확인하기 바람.<br>
	 * @param text
	 * @return changeBidiFommatString(국제화/변환된 문자열)
	 * */
	public static String changeBidiFommatString(String text) {
		final BidiFormatter bidiFormatter = BidiFormatter.getInstance();
		// Direction comes from the default locale, not from the text, so an English string in an
		// Arabic locale is still wrapped as RTL.
		boolean isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
		String changeBidiFommatString = bidiFormatter.unicodeWrap(text, isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
		return changeBidiFommatString;
	}


	private static InputStream getLocaleXmlPath(Context context, String languege) {

		//kor->KOR, usa->ENG
		languege = LocaleUtil.getLangCode(context);

		String resultPath = DcsModulePath.getDcsRootPath() + "/dvci/DB/systemdb/MSG-" + languege + ".xml";
		
		// If that file is absent, the bare name is tried through FilePathInfo; if that also fails,
		// the bare name is opened from the app assets.
		if(!FilePathInfo.isExistsFile(resultPath)) {
			resultPath = "MSG-" + languege + ".xml";
		}

		if(FilePathInfo.isExistsFile(resultPath)) {

			InputStream in = null;
			try {
				in = new FileInputStream(FilePathInfo.getFilePath(resultPath));
			} catch (FileNotFoundException e) {

				e.printStackTrace();
			}
			return in;
		} else {
			AssetManager assetManager = context.getResources().getAssets();
			InputStream in = null;
			try {
				in = assetManager.open(resultPath);
			} catch (IOException e) {

				e.printStackTrace();
			}
			return in;
		}
	}

	private static InputStream getEngXmlPath(Context context, String languege) {

		// Unlike the locale path, only the root copy is checked before falling back to the assets.
		String resultPath = DcsModulePath.getDcsRootPath() + "/dvci/DB/systemdb/MSG-ENG.xml";
		if(FilePathInfo.isExistsFile(resultPath)) {

			InputStream in = null;
			try {
				in = new FileInputStream(FilePathInfo.getFilePath(resultPath));
			} catch (FileNotFoundException e) {

				e.printStackTrace();
			}
			return in;
		} else {
			// The bare file name is opened from the app assets.
			AssetManager assetManager = context.getResources().getAssets();
			InputStream in = null;
			try {
				in = assetManager.open("MSG-ENG.xml");
			} catch (IOException e) {

				e.printStackTrace();
			}
			return in;
		}
	}

	public static String getMultyLaunguegeFromReplaceMsgId(Context context, String msgId){

		// A null msgId throws NullPointerException from the String switch; any ID not listed
		// returns null rather than an empty string.
		switch (msgId) {
		case "11":
			return getMultyLaunguege(context, "autolink_vehicle_maintenance/maite_engine_oil");
		case "12":
			return getMultyLaunguege(context, "autolink_vehicle_maintenance/maite_air_filter");
		case "13":
			return getMultyLaunguege(context, "autolink_vehicle_maintenance/mainte_fuel_filter");
		case "14":
			return getMultyLaunguege(context, "autolink_vehicle_maintenance/maite_engine_cool");
		case "15":
			return getMultyLaunguege(context, "autolink_vehicle_maintenance/maite_spark_plug");
		case "16":
			return getMultyLaunguege(context, "autolink_vehicle_maintenance/maite_drive_belt");
		case "17":
			return getMultyLaunguege(context, "autolink_vehicle_maintenance/mainte_fuel_tank");
		case "18":
			return getMultyLaunguege(context, "autolink_vehicle_maintenance/mainte_climate_control");
		case "21":
			return getMultyLaunguege(context, "autolink_vehicle_maintenance/maite_break_oil");
		case "32":
			return getMultyLaunguege(context, "autolink_vehicle_maintenance/maite_aircon_filter");

		default:
			return null;
		}
	}

	/**
	 * Same contract as the maintenance switch: unknown IDs give null.
	 */
	public static String getMultyLaunguegeFromMainMsgId(Context context, String msgId){
		switch (msgId) {
		case "Maintenance":
			return getMultyLaunguege(context, "autolink_main/maintenance");
		case "DriveInfo":
			return getMultyLaunguege(context, "autolink_main/drive_info");
		case "Promotion":
			return getMultyLaunguege(context, "autolink_main/concierge");
		case "Genesis":
			return getMultyLaunguege(context, "autolink_main/about_genesis");
		case "Service":
			return getMultyLaunguege(context, "autolink_main/service");
		case "Virtual":
			return getMultyLaunguege(context, "autolink_main/vr_guide");
		default:
			return null;
		}

	}

	/**
	 * The msgId must already be a full "module/msgid" query.
	 */
	public static String getMultyLaunguegeFromMainFromDB(Context context, String msgId){
		return getMultyLaunguege(context, msgId);
	}


	/**
	 * position is zero-based: position 0 reads config_menu_1, position 9 reads config_menu_10.
	 */
	public static String getMultyLaunguegeFromConfigMsgId(Context context, int position){
		String position2 = String.valueOf(position+1);

		String key = "autolink_config/config_menu_" + position2;

		
		String MENU_10 = "UNIT SETTINGS";
		String result = "";

		//국가별 언어 처리가 다를경우 언어 수정 요청
		if(getMultyLaunguege(context, key).length()<=0 && "10".equals(position2)) {
			result = MENU_10;
		} else {
			result = getMultyLaunguege(context, key);
		}
		
		return result;
	}


	/**
	 * IDs from several modules share this switch; "Virtual" resolves to the same query as in the
	 * main-menu switch.
	 */
	public static String getMultyLaunguegeFromSubMsgId(Context context, String msgId){
		switch (msgId) {
		case "Driving":
			return getMultyLaunguege(context, "autolink_all_menu/all_menu_1");
		case "Tire":
			return getMultyLaunguege(context, "autolink_all_menu/all_menu_2");
		case "DrivingHist":
			return getMultyLaunguege(context, "autolink_all_menu/all_menu_3");
		case "Parking":
			return getMultyLaunguege(context, "autolink_all_menu/all_menu_4");
		case "Pattern":
			return getMultyLaunguege(context, "autolink_all_menu/all_menu_5");
		case "Speed":
			return getMultyLaunguege(context, "autolink_all_menu/all_menu_6");
		case "ParkingDriving":
			return getMultyLaunguege(context, "autolink_all_menu/all_menu_7");
		case "H2h":
			return getMultyLaunguege(context, "autolink_all_menu/all_menu_8");



		case "MapCare":
			return getMultyLaunguege(context, "autolink_concierge/concierge_care");
		case "Concierge":
			return getMultyLaunguege(context, "autolink_concierge/concierge_service");



		case "Gbrand":
			return getMultyLaunguege(context, "autolink_about_genesis/about_gbrand");
		case "Vehicle":
			return getMultyLaunguege(context, "autolink_about_genesis/about_vehicle");


		case "Maintenance":
			return getMultyLaunguege(context, "autolink_vehicle_maintenance/mainte_main");
		case "HealthCheck":
			return getMultyLaunguege(context, "autolink_vehicle_maintenance/mainte_check");
		case "Warranty":
			return getMultyLaunguege(context, "autolink_vehicle_maintenance/mainte_warranty");


		case "Virtual":
			return getMultyLaunguege(context, "autolink_main/vr_guide");

		case "Reservation":
			return getMultyLaunguege(context, "autolink_all_menu/all_menu_18");


		case "Ramadan":
			return getMultyLaunguege(context, "autolink_h2h/ramadan_title");
		default:
			return null;
		}
	}

	private static Document getDocument(Context context) {
		try {
			// Any failure in opening or parsing is printed and yields null, so initData leaves
			// document null and tries again on the next lookup.
			InputStream inputStream= getLocaleXmlPath(context, getLocaleLanguege(context));
			InputSource inputSource= new InputSource(inputStream);
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

			return documentBuilder.parse(inputSource);

		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Document getEngDocument(Context context) {
		try {
			InputStream inputStream= getEngXmlPath(context, getLocaleLanguege(context));
			InputSource inputSource= new InputSource(inputStream);
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

			return documentBuilder.parse(inputSource);

		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void initData(Context context) {
		// The two checks are separate, so a failed parse does not stop the XPath from being
		// created.
		if(document == null) {
			document = getDocument(context);
		}

		if(xPath == null) {
			xPath = XPathFactory.newInstance().newXPath();
		}
	}

	public static String getMultyLaunguege(Context context, String query){
	
		try{
			initData(context);

			StringTokenizer str = new StringTokenizer(query, "/");
			String module = str.nextToken();
			String messageId = str.nextToken();
			String key = "//messagetree/module[@desc='"+ module +"']/message[@msgid='" + messageId + "']/@desc";
			String longkey = xPath.compile(key).evaluate(document);
			
			// fall back to the English message when the locale file has none
			if("".equals(longkey)){
				longkey = getEngLangage(context, query);
			}

			// Stored messages carry a literal backslash-n, which is turned into a real line break;
			// English text returned from the catch below skips this step.
			String msg = longkey.replace("\\n", "\n"); 

			return msg;

		}catch(Exception e){
			e.printStackTrace();
			// A query that failed here because of its format fails the same way in getEngLangage,
			// which then returns "".
			String engMgs = getEngLangage(context, query);
			return engMgs;
		}
	}

	private static String getEngLangage(Context context, String query) {

		try{
			// The English document is parsed on every call and not cached, and it uses its own
			// XPath instance rather than the shared one.
			StringTokenizer str = new StringTokenizer(query, "/");

			Document engDoc = getEngDocument(context);

			String module = str.nextToken();
			String messageId = str.nextToken();

			String key = "//messagetree/module[@desc='"+ module +"']/message[@msgid='" + messageId + "']/@desc";

			XPath engXPath = XPathFactory.newInstance().newXPath();
			String longkey = engXPath.compile(key).evaluate(engDoc);

			String msg = longkey;
			return msg;

		}catch(Exception e){
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Returns the third period-separated part, e.g. "a.b.c.d" gives "c"; fewer than three parts
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static String strSplit(String key) {
		String result = "";

		String nintent = key;
		String[] arr = nintent.split("\\."); //split by period
		result = arr[2];

		return result;
	}

	public static String getStringXml(Context context, String key) {
		strSplit(key);
		try {
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

			documentBuilder.parse((InputSource) null);

			String xpathQuery = "//string[@name='" + key + "']";
			XPathFactory.newInstance().newXPath().compile(xpathQuery);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}

		return null;
	}
}
