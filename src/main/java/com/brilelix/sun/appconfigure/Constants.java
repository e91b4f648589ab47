/*
 * Collects the site identifiers and the server endpoint URLs the app requests. Most are built by
 * joining HOST_API with a mobile path segment and an action name. Several end with an open query
 * parameter or a slash, so callers append an id, keyword or column before sending.
 */
package com.brilelix.sun.appconfigure;

/**
 * Fields are implicitly public static final, and every value is a constant expression, so classes
 * using them hold the resulting strings and must be rebuilt after edits.
 */
public interface Constants {

	public static final String HOST_API = "https://www.portal.example/";
	public static final String mobileInterFlag = HOST_API + "mobile";
	/**
	 * siteId, and organId below, are also typed as literals inside many query strings, so changing
	 * the field alone leaves those URLs with the old value.
	 */
	public static final long siteId = 3902127;
	public static final long systemCatId = 2880452;
	public static final long organId = 3902119;
	/**
	 * Ends with a slash so a column identifier can be appended.
	 */
	public static final String columnInfo = HOST_API + "mobile" + "/column/3902127/";
	/**
	 * Same getConfigList action as getRootCategory, told apart only by the nav query value: 2
	 * here, 1 there.
	 */
	public static final String getFixedAriticles = HOST_API + "mobile" + "/getConfigList?siteId=3902127&nav=2";
	public static final String getRootCategory = HOST_API + "mobile" + "/getConfigList?siteId=3902127&nav=1";
	public static final String getSmsCode = HOST_API + "/mobile" + "/getSmsCode";
	public static final String getInformation = HOST_API + "mobile" + "/getRetrievalPublicContent";
	/**
	 * The caller appends the search keywords after keywords=.
	 */
	public static final String getSearchNews = HOST_API + "mobile" + "/getNews?siteId=3902127&keywords=";

	public static final String getService = HOST_API + "mobile" + "/getOnlineWorkConfigList?siteId=3902127";
	/**
	 * Differs from getService only in the action path; both pass the same siteId.
	 */
	public static final String getCustomService = HOST_API + "mobile" + "/getOnlineWorkConfigListXY?siteId=3902127";
	public static final String getInfoSystem = HOST_API + "mobile" + "/getPublicInstitution";
	/**
	 * Callers append a category id after catId=; getInfoGuide and getInfoCollocation below
	 * likewise take an organ id at the end.
	 */
	public static final String getInfoOrganList = HOST_API + "mobile" + "/getOrganListByCatId?siteId=3902127&catId=";
	public static final String getInfoGuide = HOST_API + "mobile" + "/getPublicGuide?siteId=3902127&organId=";
	public static final String getInfoCollocation = HOST_API + "mobile" + "/getPublicCatalog?organId=";
	/**
	 * Unlike its neighbours this URL is complete: organId is concatenated in, giving a value
	 * ending in getPublicTopCatalog?organId=3902119.
	 */
	public static final String getInfoDirectlyDepartment = HOST_API + "mobile" + "/getPublicTopCatalog?organId=" + organId;
	public static final String getInfoAnnualReport = HOST_API + "mobile" + "/getPublicAnnualReport";
	public static final String getInfoTheme = HOST_API + "mobile" + "/getPublicClassify";
	/**
	 * Needs an id appended after id= before use.
	 */
	public static final String getInfoAnnualReportDetail = HOST_API + "mobile" + "/getPublicInstitutionInfo?id=";
	// 信件信息
	public static final String getMessages = HOST_API + "mobile" + "/getMessageBoardPage";
	public static final String saveMessageBoard = HOST_API + "mobile" + "/saveMessageBoard";

	/**
	 * Expects a column id appended after columnId=.
	 */
	public static final String getMsgBoardConfig = HOST_API + "mobile" + "/getGuestbookUnit?siteId=3902127&columnId=";

	// 信件交互区县市区接口
	public static final String getInteraction = HOST_API + "mobile" + "/getInteractionConfigListCZ?siteId=3902127&orderType=2&isReply=0";
	// 领导简介接口
	public static final String leaderInfo = HOST_API + "mobile" + "/getLeaderInfo";

	// 交趣新闻
	public static final String goJiaoqu = "http://www.district.example/mobile" + "/getMobileInfoList?siteId=3902127&columnId=3900639";;

	// 登录
	public static final String login = HOST_API + "mobile" + "/checkLogin";
	// 平台统一登录接口
	public static final String loginPlatform = HOST_API + "mobile" + "/checkPlatform";
	// 注册
	public static final String register = HOST_API + "mobile" + "/register";
	// 验证验证码
	public static final String checkCode = HOST_API + "mobile" + "/checkPhoneCode";
	// 修改密码
	public static final String updatePsd = HOST_API + "mobile" + "/updatePassword";
	// 忘记密码修改
	public static final String savePsd = HOST_API + "mobile" + "/savePassword";
	public static final String checkAnswer = HOST_API + "mobile" + "/checkQuestion";
	// 注销
	public static final String logoff = HOST_API + "mobile" + "/logout";
	// 更新个人信息
	public static final String saveMember = HOST_API + "mobile" + "/saveMember";
	// 获取个人信息
	public static final String secretInfo = HOST_API + "mobile" + "/getMemberVO";

	// 信息公开网站资讯，点击跳转到信息查询中间页
	public static final String infomation_web_link = "https://www.baidu.com";

	/**
	 * These download and share addresses use plain http and their own full paths, so changing
	 * HOST_API does not move them.
	 */
	public static final String update = "http://www.portal.example/apk/version.txt";
	public static final String shareDownload = "http://www.portal.example//site/tpl/4518067";
	public static final String shareIcon = "http://www.portal.example/apk/ic_launcher.png";

}
