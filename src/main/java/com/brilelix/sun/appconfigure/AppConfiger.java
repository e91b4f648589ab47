/*
 * Compile-time boolean switches that turn app features and interface variants on or off, from home
 * page buttons and slides to sharing, member and message modules.
 */
package com.brilelix.sun.appconfigure;

/**
 * needMsg is derived rather than set: with isNewInteractInterface true it evaluates to false, so
 * flipping that one flag also toggles the message module.
 */
public interface AppConfiger {
	// 首页需要【更多】按钮
	public static final boolean homeNeedMoreBtn = true;

	// 资讯系统是文章显示（false:显示为链接）
	public static final boolean informationSystemIsArticle = true;

	// 应用中心页面不显示tab(0.fal 1.true)
	public static final boolean hideTabView = false;

	// 首页是否需要显示轮播图(0.fal 1.true)
	public static final boolean needSlide = false;

	// 配置极简站群微信分享
	public static final boolean isSimpleShare = false;

	// 配置简单信件互动接口
	public static final boolean isNewInteractInterface = true;

	// 配置信息查询，显示部门，隐藏专题和门类
	public static final boolean needInformation = false;

	// 配置需要【信件】模块
	public static final boolean needMsg = !AppConfiger.isNewInteractInterface;

	// 需要个人信息/手机号
	public static final boolean needMember = true;

	// 更新消息需要输入密码
	public static final boolean showMsgPwd = false;

	// 新的消息接口
	public static final boolean isNewMessageInterface = false;

	// 兼容信件接口地址
	public static final boolean isNewMsgInterface = false;

	// 需要消息列表是否有跳转交趣
	public static final boolean needGoJiaoQu = false;

}
