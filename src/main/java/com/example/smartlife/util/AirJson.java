/*
 * Builds request objects for a remote code-library service and reads its replies. Each builder
 * method writes the common fields Ver, User, Pwd, UUID, Type and CMD, plus its own extra keys,
 * into one shared JSONObject and returns that same instance. A later call therefore changes
 * objects returned earlier, and keys such as Brand, LibID or Num stay from earlier calls. Most
 * builders log the request through logText, which drops the password. parse reads a reply, stores
 * its UUID, Type and CMD for the getters, and returns Content only on success.
 */
package com.example.smartlife.util;

import org.json.JSONException;
import org.json.JSONObject;

import pnv.pnv2.utils.LogTools;

public class AirJson {
	/**
	 * String constants for callers to pass as CMD or TYPE values; no code in this class reads
	 * them.
	 */
	public static final String IP="ircode.example";
	public static final String GetModelList="GetModelList";
	public static final String GetBrandListCh="GetBrandListCh";
	public static final String GetBrandListEn="GetBrandListEn";
	public static final String GetInfraLib="GetInfraLib";
	public static final String TypeAir = "Air";
	public static final String TypeTv = "Tv";
	public static final String GetSTUDYONKEY="MatchingInfraLib";
	public static final String GetMultipleMatch="MultipleMatch";
	public static final String GetInfraProductModelList = "GetInfraProductModelList";
	public static final String GetInfraLibByLibID = "GetInfraLibByLibID";
	public static final String GetSupportBrandListCh = "GetSupportBrandListCh";
	public static final String GetSupportBrandListEn = "GetSupportBrandListEn";
	
	public String User;
	public String PWD;
	public String UUID;
	public String Type;
	public String CMD;
	/**
	 * Sent as Ver in every request; setDev replaces it.
	 */
	public String Ver="1.0";
	
	/**
	 * Created once per instance and changed in place by every builder; it is never cleared, so
	 * each request carries every key written so far.
	 */
	JSONObject json = new JSONObject();
	public AirJson(String user,String pwd)
	{
		User=user;
		PWD=pwd;
	}
	public void setDev(String dev)
	{
		Ver=dev;
	}
	/**
	 * 请求内容的日志文本，不含密码
	 */
	private String logText()
	{
		try {
			// Copies through a string round-trip, so removing Pwd affects only the copy and the
			// shared request still holds the password.
			JSONObject copy = new JSONObject(json.toString());
			copy.remove("Pwd");
			return copy.toString();
		} catch (JSONException e) {
			// If the copy cannot be built, the log line carries no request text.
			return "";
		}
	}
	/**
	 * 获取品牌列表
	 */
	public JSONObject getBrandList(String D,String TYPE,String CMD)
	{
		try {
			json.put("Ver", Ver);
			json.put("User", User);
			json.put("Pwd", PWD);
			json.put("UUID",D);
			json.put("Type",TYPE);
			json.put("CMD", CMD);
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogTools.e("info", "getBrandList"+logText());
		return json;
	}
	/**
	 * 获取品牌支持品牌列表
	 */
	public JSONObject getSupportBrandList(String D,String TYPE,String CMD)
	{
		try {
			json.put("Ver", Ver);
			json.put("User", User);
			json.put("Pwd", PWD);
			json.put("UUID",D);
			json.put("Type",TYPE);
			json.put("CMD", CMD);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogTools.e("info", "getSupportBrandList"+logText());
		return json;
	}
	/**
	 * 获取品牌支持品牌型号列表
	 */
	public JSONObject getSupportBrandModelList(String D,String TYPE,String CMD,String brand)
	{
		try {
			json.put("Ver", Ver);
			json.put("User", User);
			json.put("Pwd", PWD);
			json.put("UUID",D);
			json.put("Type",TYPE);
			json.put("CMD", CMD);
			// Brand is added on top of the common fields; LibID or Num from an earlier call remain
			// alongside it.
			json.put("Brand", brand);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogTools.e("info", "getSupportBrandModelList"+logText());
		return json;
	}
	/**
	 * 按码库ID获取品牌型号码库
	 */
	public JSONObject getSupportBrandModelLib(String D,String TYPE,String CMD,String brand,String libId)
	{
		try {
			json.put("Ver", Ver);
			json.put("User", User);
			json.put("Pwd", PWD);
			json.put("UUID",D);
			json.put("Type",TYPE);
			json.put("CMD", CMD);
			json.put("Brand", brand);
			json.put("LibID", libId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Unlike the other builders, this one writes no log line.
		return json;
	}
	
	/**
	 * 获取码库
	 */
	public JSONObject getBrandTestCMD(String D,String TYPE,String CMD,String brand)
	{
		try {
			json.put("Ver", Ver);
			json.put("User", User);
			json.put("Pwd", PWD);
			json.put("UUID",D);
			json.put("Type",TYPE);
			json.put("CMD", CMD);
			json.put("Brand", brand);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogTools.e("info", logText());
		return json;
	}
	
	/**
	 * 获取我的学习数据库码库，
	 * @param brand 自定义string
	 * @param content 存储到json对象中
	 */
	public JSONObject getMyStudyBrandCMD(String D,String TYPE,String CMD,String brand,String content)
	{
		try {
			json.put("Ver", Ver);
			json.put("User", User);
			json.put("Pwd", PWD);
			json.put("UUID",D);
			json.put("Type",TYPE);
			json.put("Brand", brand);
			json.put("CMD", CMD);
			// Content is stored as a plain string here, while getMultipleMatchBrandCMD nests a
			// JSONObject under the same key.
			json.put("Content", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogTools.e("vst", logText());
		return json;
	}
	/**
	 * 多次匹配获取品牌指令
	 */
	public JSONObject getMultipleMatchBrandCMD(String D,String TYPE,String CMD,String brand,JSONObject content)
	{
		try {
			json.put("Ver", Ver);
			json.put("User", User);
			json.put("Pwd", PWD);
			json.put("UUID",D);
			json.put("Type",TYPE);
			json.put("Brand", brand);
			json.put("CMD", CMD);
			// The nested object is kept as a child node, and the logText round-trip keeps it
			// nested.
			json.put("Content", content);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogTools.rzi("getMultipleMatchBrandCMD"+logText());
		return json;
	}
	
	/**
	 * 获取品牌指令
	 */
	public JSONObject getBrandCMD(String D,String TYPE,String CMD,String brand,String num)
	{
		try {
			json.put("Ver", Ver);
			json.put("User", User);
			json.put("Pwd", PWD);
			json.put("UUID",D);
			json.put("Type",TYPE);
			json.put("CMD", CMD);
			json.put("Brand", brand);
			json.put("Num", num);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogTools.e("info", logText());
		return json;
	}

	/**
	 * 返回为空 解析失败或状态不是Succeed
	 */
	public String parse(JSONObject json)
	{
		try {
			// The fields are assigned one by one before Status is checked. A failed or partial
			// reply still overwrites whichever of them come before the first missing key. For
			// example, a reply without CMD updates UUID and Type but keeps the previous CMD.
			UUID=json.getString("UUID");
			Type = json.getString("Type");
			CMD = json.getString("CMD");
			String sta = json.getString("Status");
			String content = json.getString("Content");
			// Status must equal "Succeed" exactly; any other status returns null even when Content
			// is present.
			if(sta.equals("Succeed")){
				return content;
			}else{
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Returns the value stored by the last parse call, or null if no parse has set it yet.
	 */
	public String getUUID(){
		return UUID;
	}
	public String getType(){
		return Type;
	}
	public String getCMD(){
		return CMD;
	}
		
		
	
}
