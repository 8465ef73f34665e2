/*
 * Holds every network address the app uses as compile-time constants: one WebSocket endpoint, two
 * base URLs and many endpoint URLs. Most endpoints are built by appending a relative path to
 * SERVER. Because isDebug and the base literals are constants, each SERVER + path expression is
 * also a constant expression. The Java compiler therefore folds it and copies the result into
 * every class that reads it, so a changed base URL takes effect only once those readers are
 * recompiled. There is no state and no call order; some constants end in a query key for the
 * caller to complete, and several different names resolve to the same string.
 */
package com.evlatix.wanglitiaoapp.config;

/**
 * Has no instance members: every field is static final, so callers read values by class name, as
 * in Api.LOGIN, and never need an object.
 */
public class Api {

    /**
     * When true, each conditional below takes its first arm; with false, WEBSOCKET_SERVICE, MAIN
     * and SERVER all take the second arm. As a constant it is inlined into readers, so changing it
     * needs those readers recompiled.
     */
    public static final boolean isDebug = false;

    /**
     * Both arms of this conditional are the same literal, so isDebug does not change the value. It
     * uses the wss scheme with its own port and is not built from SERVER, so moving the host means
     * editing this literal separately.
     */
    public static final String WEBSOCKET_SERVICE = isDebug ?
            "wss://app.recruit.example:21111"
            :
            "wss://app.recruit.example:21111";

    /**
     * Holds the same literal as SERVER, but no endpoint in this class is built from MAIN, so
     * changing MAIN alone moves none of them.
     */
    public static final String MAIN = isDebug ?
              "https://app.recruit.example/"
            : "https://app.recruit.example/";

    /**
     * Prefix for almost every endpoint below. It ends with a slash, so each appended path starts
     * without one: SERVER + "app/login_async.wlt" gives the base followed directly by
     * app/login_async.wlt. Both arms match, so isDebug does not change it.
     */
    public static final String SERVER = isDebug ?
            "https://app.recruit.example/"
            : "https://app.recruit.example/";


    /**
     * Constant flag fixed at false; readers get the value inlined at compile time, so flipping it
     * needs those readers rebuilt.
     */
    public static final boolean isZhaopinApp = false;

    // 用户登陆
    public static final String LOGIN = SERVER + "app/login_async.wlt";
    // 退出登陆
    public static final String EXIT_LOGIN = SERVER + "app/logout_async.wlt";
    // 退出登陆（认证）
    public static final String LOGIN_OUT = SERVER + "auth/logout";
    // 注销账户
    public static final String GET_ACCOUNT_DESTROY = SERVER + "app/myacountdelofusercom_async.wlt";
    // 用户注册
    public static final String REGISTER = SERVER + "app/register_async.wlt";
    // 手机号注册
    public static final String PHONE_REGISTER = SERVER + "app/phoneregister_async.wlt";
    /**
     * Resolves to exactly the same path as PHONE_REGISTER above, so a request through either name
     * reaches one endpoint.
     */
    public static final String PHONE_REGISTER_CODE = SERVER + "app/phoneregister_async.wlt";
    // 手机号密码登录
    public static final String PHONE_PASSWORD_LOGIN = SERVER + "app/phonelogin2_async.wlt";
    // 检查版本
    public static final String VERSION = SERVER + "app/checkversion_async.wlt?version=0.1";
    /**
     * Same string as GET_VERSION_FIND_FOR_USER on the next line; unlike VERSION above, it carries
     * no query part.
     */
    public static final String GET_VERSION_FIND = SERVER + "app/checkversion_user_async.wlt";
    /**
     * Equal to GET_VERSION_FIND, so the two names can be swapped without changing the request
     * target.
     */
    public static final String GET_VERSION_FIND_FOR_USER = SERVER + "app/checkversion_user_async.wlt";
    // 检查平台版本
    public static final String GET_CHECKPLATUPDATE = SERVER + "app/checkplatupdate_async.wlt";
    // app端获取所有职位
    public static final String GET_APP_CATEGORYLIST_ASYNC = SERVER + "app/categorylist_async.wlt";
    // 用户提交（发布）职位
    public static final String SEND_APP_JOBADD_ASYNC = SERVER + "app/jobaddcom_async.wlt";
    // 发布职位
    public static final String SEND_JOBADD8 = SERVER + "app/jobadd8com_async.wlt";
    // 查询全职
    public static final String QUERY_MY_JOB_LIST = SERVER + "app/myjoblist_full_category_async.wlt";
    // 查询兼职
    public static final String GET_PART_TIME_JOB_FULL_LIST = SERVER + "app/myjoblist_part_keyword_async.wlt";
    // 查询兼职
    public static final String GET_PART_TIME_JOB_LIST = SERVER + "app/myjoblist_parttime_async.wlt";
    // app端获取我的职业分类列表
    public static final String GET_APP_MY_CATEGORY_LIST = SERVER + "app/mycategorylist_async.wlt";
    // app端获取职业分类数组
    public static final String GET_APP_CATEGORYARRAY_ASYNC = SERVER + "app/categoryarray_async.wlt";
    // 添加选中的职业分类
    public static final String GET_MY_CATEGORY_ADD = SERVER + "app/mycategoryadd_async.wlt";
    // 获取选中的职业分类信息
    public static final String GET_APP_MY_CATE_SELECTED = SERVER + "app/mycategoryselected_async.wlt";
    // 删除选中的职业分类
    public static final String DEL_APP_MY_CATE_SELECTED = SERVER + "app/mycategorydel_async.wlt";
    // 重置职业分类
    public static final String CLEAR_APP_MY_CATE = SERVER + "app/mycategoryclear_async.wlt";
    // 恢复默认职业分类
    public static final String GET_APP_MY_CATEGORY_RESET = SERVER + "app/mycategoryreset_async.wlt";
    // 获取全职招聘详情数据
    public static final String GET_POST_DETAILS_DATA = SERVER + "app/jobinfofull_async.wlt?jid=";
    /**
     * Ends with the jid key, so the caller appends the job id directly: for id 42 the result ends
     * in app/jobinfopart_async.wlt?jid=42. Nothing here escapes the appended value, and the
     * full-time counterpart above has the same shape.
     */
    public static final String GET_POST_PART_TIME_DETAILS_DATA = SERVER + "app/jobinfopart_async.wlt?jid=";


    // 获取招聘所属地区
    public static final String APP_GetPost_And_City_INFO = SERVER + "app/categoryuser_async.wlt";
    /**
     * Identical to APP_GetPost_And_City_INFO just above; both name the categoryuser path.
     */
    public static final String GET_CATEGORY_USER_CITY = SERVER + "app/categoryuser_async.wlt";


    /**
     * Icon upload path. UPDATE_USER_IMG, APP_UPDATE_RESUMEBASE_ICON_LIST and UPDATE_CLUB_ICON use
     * other paths, so the constant a caller chooses decides which endpoint receives the image.
     */
    public static final String GET_UPLOAD_ICON = SERVER + "app/uploadicon_async.wlt";
    // 获取用户信息
    public static final String GET_USER_INFO = SERVER + "app/myinfo_async.wlt";

    // 获取通讯录数据
    public static final String GET_SEARCH_AGENTHISTORY_LIST = SERVER + "app/findagent_outside_async.wlt?where=";

    // 获取历史代找数据
    public static final String GET_FIND_AGENTHISTORY_LIST = SERVER + "app/findagenthistory_async.wlt";

    // 获取历史记录搜索数据
    public static final String GET_FIND_AGENT_INSIDE_LIST = SERVER + "findagent_inside_async.wlt?where=";

    // 获取代找通讯录聊天数据
    public static final String GET_JOBHUN_AGNETLIST_TOCHAT = SERVER + "app/jobagentlistchat_async.wlt";

    // 企业和招聘者的信息
    public static final String GET_COM_RECRUITOR_INFO = SERVER + "app/comrecruitorinfo_async.wlt";

    // 获取代招数据
    public static final String GET_APP_JOBAGENT_LIST = SERVER + "app/jobagentlist_async.wlt";

    // 获取面试列表
    public static final String GET_INTERVIEW_LSIT = SERVER + "app/interviewlist_async.wlt";
    // 保存面试
    public static final String GET_INTERVIEW_SAVE = SERVER + "app/interviewsave_async.wlt";
    // 获取面试信息
    public static final String GET_INTERVIEW_INFO = SERVER + "app/interviewinfo_async.wlt";
    // 删除面试信息
    public static final String GET_INTERVIEW_DEL = SERVER + "app/interviewdel_async.wlt";
    // 设置企业招聘者信息
    public static final String GET_COM_RECRUITOR_SETUP = SERVER + "app/comrecruitorsetup_async.wlt";
    // 添加企业招聘者信息
    public static final String GET_COM_RECRUITOR_ADD = SERVER + "app/comrecruitoradd_async.wlt";

    // 获取代理人资质和信息
    public static final String APP_JOBAGENTLISTCOM = SERVER + "app/jobagentlistcom_async.wlt";
    // 删除发布中的项目
    public static final String DEL_MYJOBCOM = SERVER + "app/jobdelcom_async.wlt";
    // 获取要修改的职位信息
    public static final String GET_JOBINFO_EDIT = SERVER + "app/jobinfo_async.wlt";
    // 只修改状态
    public static final String UPDATE_STATUSCOM = SERVER + "app/jobstatuscom_async.wlt";
    // 修改用户信息
    public static final String UPDATE_DATA_USER = SERVER + "upinfo_async.wlt";
    /**
     * Write half of a pair with GET_HR_INFO below; comhrupdate changes the company HR record and
     * comhrinfo reads it back.
     */
    public static final String UPDATE_HR_INFO = SERVER + "app/comhrupdate_async.wlt";
    /**
     * Read counterpart of UPDATE_HR_INFO; its path differs only in the info suffix.
     */
    public static final String GET_HR_INFO = SERVER + "app/comhrinfo_async.wlt";
    //提交修改密码
    public static final String USER_PASSWORD_UPDATE = SERVER + "app/phonepasswd2_async.wlt";
    //获取修改密码的验证码
    public static final String SEND_PHONE_CODE = SERVER + "app/getphonecode_async.wlt";
    //查询发出信息
    public static final String GET_MYJOBORDEED_LIST = SERVER + "app/myordered_async.wlt";
    //查询收到信息
    public static final String GET_MYJOBORDERING_LIST = SERVER + "app/myordering_async.wlt";
    //查询举报记录
    public static final String GET_MY_REPORT_LIST = SERVER + "app/reportlist_async.wlt";
    //修改职位
    public static final String UPDATE_JOB_DATA8 = SERVER + "app/jobupdate8com_async.wlt";
    //新的上传图片文件
    public static final String UPDATE_USER_IMG = SERVER + "app/updateicon_async.wlt";
    //修改用户的信息
    public static final String UPDATE_NAME_USER = SERVER + "upname_async.wlt";
    /**
     * Starts a run of resume constants whose notes sit at the end of each line; every one is
     * SERVER plus an app/ path ending in _async.wlt.
     */
    public static final String APP_MY_REGISTER = SERVER + "app/myregister_async.wlt"; // 我的注册信息
    /**
     * Read half of the basic resume pair; APP_MY_RESUME_BASE_UPDATE on the next line writes the
     * same record through a separate path.
     */
    public static final String APP_MY_RESUME_BASE_INFO = SERVER + "app/myresumebaseinfo_async.wlt"; // 查看我的简历基本信息
    public static final String APP_MY_RESUME_BASE_UPDATE = SERVER + "app/myresumebaseupdate_async.wlt"; // 修改我的简历基本信息
    /**
     * Status info and its update on the next line form a read/write pair, separate from the base
     * info pair above.
     */
    public static final String APP_MY_RESUME_STATUS_INFO = SERVER + "app/myresumestatusinfo_async.wlt"; // 查看我的简历状态信息
    public static final String APP_MY_RESUME_STATUS_INFO_UPDATE = SERVER + "app/myresumestatusupdate_async.wlt"; // 修改我的简历状态信息
    /**
     * Lists intentions; the add, info, update and del constants around it act on single entries of
     * the same list.
     */
    public static final String APP_MY_RESUME_WANT_LIST = SERVER + "app/myresumewantlist_async.wlt"; // 查看我的简历求职意向
    public static final String APP_ADD_MY_RESUME_WANT = SERVER + "app/myresumewantadd_async.wlt"; // 添加我的简历求职意向
    /**
     * Has no query part, unlike the constants ending in "?jid=", so the id that picks the
     * intention is not part of this string.
     */
    public static final String APP_GET_MY_RESUM_MEWANT_INFO = SERVER + "app/myresumewantinfo_async.wlt"; // 根据id查看我的求职意向
    /**
     * Uses its own path; UPDATE_USER_IMG and UPDATE_CLUB_ICON point elsewhere, so resume avatars
     * go only through this one.
     */
    public static final String APP_UPDATE_RESUMEBASE_ICON_LIST = SERVER + "app/myresumebaseupdateicon_async.wlt"; // 头像更换
    /**
     * Same shape as APP_GET_MY_RESUM_MEWANT_INFO: the id is not embedded in the string.
     */
    public static final String APP_DEL_MY_RESUM_MEWANT_INFO = SERVER + "app/myresumewantdel_async.wlt"; // 根据id删除我的简历求职意向
    /**
     * Also carries no id in the URL; it shares the myresumewant prefix with the add, info and del
     * constants above.
     */
    public static final String APP_UPDATE_MY_RESUM_MEWANT_INFO = SERVER + "app/myresumewantupdate_async.wlt"; // 根据id修改我的求职

    // 更新错误信息
    public static final String UPDATE_ERROR_DATA = SERVER + "app/reportbugfile_async.wlt";

    /**
     * Company-side list of its own posted jobs; APP_JOBLISTMORE and GET_JOBLISTUSER_DATA_LIST
     * further down use other paths.
     */
    public static final String APP_JOBLISTMINECOM = SERVER + "app/joblistminecom_async.wlt"; // 公司端自己的所有已经发布的招聘信息
    /**
     * Edits a job's duties; the text travels outside this string, since no query part is present.
     */
    public static final String UPDATE_POSTDESC_INFO = SERVER + "app/postdescupdate_async.wlt"; // 修改工作职责
    /**
     * Returns recommended category ids for the current user, separate from the category list
     * constants near the top.
     */
    public static final String APP_MY_RECOMMEND_JOB_CATEIDS = SERVER + "app/myrecomjobcateids_async.wlt"; // 查询我的推荐职位分类

    /**
     * Clears stored search keywords; APP_KEYWORD_MINE_LIST further down reads the same records.
     */
    public static final String APP_DEL_MY_INPUT_HISTORY_JOB_LIST = SERVER + "app/clearkeywordmine_async.wlt"; // 清除我的搜索关键词记录
    /**
     * Changes a job message's state; the next two lines add a note and update the agent entry
     * through separate paths.
     */
    public static final String CHANGE_STATE_JOB_MSG = SERVER + "app/jobmsgopt_async.wlt";
    /**
     * Attaches a note to a job message; shares the jobmsg prefix with CHANGE_STATE_JOB_MSG above.
     */
    public static final String CHANGE_NOTE_JOB_MSG = SERVER + "app/jobmsgnote_async.wlt";
    /**
     * Points at jobagentupdate, the same jobagent family as GET_APP_JOBAGENT_ADD further down.
     */
    public static final String CHANGE_UPDATE_JOB_MSG = SERVER + "app/jobagentupdate_async.wlt";
    /**
     * Points at jobhelperadd, the add counterpart of GET_APP_JOBHELPER_LIST further down.
     */
    public static final String GET_ADD_AGENTHISTORY_LIST = SERVER + "app/jobhelperadd_async.wlt";

    // 查询我的订单列表信息
    public static final String GET_COM_BILL_LIST = SERVER + "app/combilllist_async.wlt"; // 查询账单信息
    /**
     * Switches a work order's amount or status; the bill-level constants that follow act on bills,
     * not on work orders.
     */
    public static final String GET_JOBORDER_STATUES = SERVER + "app/joborderstatus_async.wlt"; // 更新工单修改金额状态修改
    /**
     * Edits a bill itself; status changes go through the combillorder constants below instead.
     */
    public static final String UPDATE_BILL_IFNO = SERVER + "app/billupdate_async.wlt"; // 修改账单信息
    /**
     * Edits a bill order's status on the company side; APP_BILL_ORDER_BACK_EDIT_DATA further down
     * uses the same action name without the com prefix.
     */
    public static final String GET_bill_order_back_edit_ORDER_status = SERVER + "app/combillorderbackedit_async.wlt"; // 修改账单状态
    /**
     * Cancels payment of a bill order; it sits next to the pass and dopay paths, which advance it
     * instead.
     */
    public static final String GET_cancel_order_status = SERVER + "app/combillordercancelpay_async.wlt"; // 取消账单操作
    /**
     * Confirms a bill order through the pass path, while GET_COM_BILL_ORDER_DO_PAY on the next
     * line performs the payment through a separate path.
     */
    public static final String GET_ok_bill_ORDER_status = SERVER + "app/combillorderpass_async.wlt"; // 确认支付账单操作
    public static final String GET_COM_BILL_ORDER_DO_PAY = SERVER + "app/combillorderdopay_async.wlt"; // 确认支付操作
    /**
     * Ends with "?bill_id=", so the bill id is concatenated right after it; for bill 7 the string
     * ends in getcompayinfobybillid_async.wlt?bill_id=7.
     */
    public static final String GET_COM_PAY_INFO_BILL_ID = SERVER + "app/getcompayinfobybillid_async.wlt?bill_id="; // 获取支付信息
    /**
     * Lists bill orders with their status, the list view for the order actions above.
     */
    public static final String GET_COM_BILL_ORDER_LIST = SERVER + "app/combillorderlist_async.wlt"; // 获取账单状态信息
    /**
     * Work-order list; START_JOBORDER_LIST_BILL_LIST on the next line uses the same base name with
     * a bill suffix.
     */
    public static final String START_WEB_JOB_ORDER_LIST = SERVER + "app/joborderlist_async.wlt"; // APP查看订单列表
    public static final String START_JOBORDER_LIST_BILL_LIST = SERVER + "app/joborderlistbill_async.wlt"; // APP查询账单列表


    /**
     * Switches the active identity; GET_IDENTITY_WHERE on the next line queries it through its own
     * path.
     */
    public static final String GET_IDENTITY_SWITCH = SERVER + "app/identityswitch_async.wlt"; // 身份切换
    public static final String GET_IDENTITY_WHERE = SERVER + "app/identitywhere_async.wlt"; // 用于当前身份的位置判断


    /**
     * Same string as GET_PART_TIME_JOB_LIST near the top, so both names reach myjoblist_parttime.
     */
    public static final String GET_MYJOBLIST_PARTTIME = SERVER + "app/myjoblist_parttime_async.wlt"; // 获取兼职首页数据

    /**
     * Same string as GET_PART_TIME_JOB_FULL_LIST near the top, so both names reach
     * myjoblist_part_keyword.
     */
    public static final String GET_MYJOBLIST_PART_KEYWORD = SERVER + "app/myjoblist_part_keyword_async.wlt"; // 通过关键词获取兼职数据

    //启动页（创业者签订订单）
    public static final String SEND_START_APP_JOBORDER_ACCOUT = SERVER + "app/joborderaccount_async.wlt";
    // 启动页（创业者确认签订劳务费）
    public static final String SEND_START_APP_LAOWU_FEE_ACCOUT = SERVER + "app/joborderlaowufee_async.wlt";
    // 启动页（创业者签订招聘用人费用）
    public static final String SEND_START_APP_ZHAOPIN_FEE_ACCOUT = SERVER + "app/joborderzhaopinfee_async.wlt";
    // 启动页（创业者签订兼职费用）
    public static final String SEND_START_APP_PART_SALARY_ACCOUT = SERVER + "app/joborderpartsalary_async.wlt";
    // 启动页（获取订单详情信息）
    public static final String GET_START_APP_JOBORTDER_SALARY = SERVER + "start/app/jobordersalary_async.wlt";


    /**
     * Has no _async.wlt suffix, unlike most endpoints; the path is appended to SERVER exactly as
     * written.
     */
    public static final String GET_PDD_QUERY_BANNERS = SERVER + "app/queryBanners"; // 查询拼多多轮播图接口

    /**
     * Same suffix-less form as GET_PDD_QUERY_BANNERS above.
     */
    public static final String GET_PDD_QUERY_ARTICLE = SERVER + "app/queryArticle"; // 查询拼多多热门搜索接口


    /**
     * The four tag constants share the jobtag prefix and differ only in the verb: move, add, del
     * and update.
     */
    public static final String GET_JOBTAG_MOVE = SERVER + "app/jobtagmove_async.wlt"; // 移动标签

    public static final String GET_JOBTAG_ADD = SERVER + "app/jobtagadd_async.wlt"; // 添加标签地址

    public static final String GET_JOBTAG_DEL = SERVER + "app/jobtagdel_async.wlt"; // 删除标签数据

    public static final String GET_JOBTAG_UPDATE = SERVER + "app/jobtagupdate_async.wlt";// 修改标签数据

    // 公司版本地址（os端）
    public static final String GET_COMPANY_LIST_INFO = SERVER + "app/companylistinfo_async.wlt";// 公司资料列表

    /**
     * Lists transfer accounts; the add, info and update constants below act on one account through
     * their own paths.
     */
    public static final String GET_ACCOUNT_CARD_LIST_DATA = SERVER + "app/compaylist_async.wlt";// 转账账户列表

    /**
     * Uses the cominfoinfo path, not the compay family around it, even though its note also
     * concerns transfers.
     */
    public static final String GET_READ_ACCOUNT_CARD_LIST_DATA = SERVER + "app/cominfoinfo_async.wlt";// 查询转账列表

    /**
     * Creates a transfer account; UPDATE_COMPANY_ACCOUNT_DATA below changes an existing one
     * through compayupdate.
     */
    public static final String CREATE_COMPANY_ACCOUNT_DATA = SERVER + "app/compayadd_async.wlt";// 增加转账信息

    public static final String GET_MY_COMPAY_INFO_DATA = SERVER + "app/compayinfo_async.wlt";// 查询转账信息

    public static final String UPDATE_COMPANY_ACCOUNT_DATA = SERVER + "app/compayupdate_async.wlt";// 修改转账信息

    /**
     * Creates a bill; GET_COM_BILL_LIST near the top reads bills back.
     */
    public static final String CREATE_ORDER_INFO_COMBILL = SERVER + "app/combilladd_async.wlt";// 发起订单

    /**
     * A camel-case path with no folder-style suffix, appended to SERVER as written.
     */
    public static final String GET_ORDER_GOODS_LIST = SERVER + "app/orderListRange";// 订单商品列表

    /**
     * An .html page under money/, not an app/ endpoint ending in .wlt.
     */
    public static final String GET_MONEY_LOG_LIST = SERVER + "money/money_log_list.html";// 资金流水记录

    public static final String GET_MY_APP_COMMONINFO = SERVER + "app/commoninfo_async.wlt";// 单价阶梯显示

    /**
     * Another .html page, under user/ rather than app/.
     */
    public static final String GET_USER_RESET_PHONE = SERVER + "user/untie_phone.html";//  更新手机号码

    /**
     * Code login through phonelogin; PHONE_PASSWORD_LOGIN uses phonelogin2 and LOGIN uses login,
     * so the three are separate endpoints.
     */
    public static final String LOGIN_PHONE = SERVER + "app/phonelogin_async.wlt";// 验证码登录

    /**
     * SERVER plus the bare word code, with no folder and no suffix.
     */
    public static final String LOGIN_CODE = SERVER + "code";// 图片验证码获取

    // 其他信息
    public static final String GET_PLAYER_WITHDWAAW_LIST_DATA = SERVER + "app/playerwithdrawloglist_async.wlt";// 创业者提现记录

    /**
     * Same string as GET_PLAYER_WITHDWAAW_LIST_DATA just above.
     */
    public static final String GET_PLAYERWITHDRALOG_LIST = SERVER + "app/playerwithdrawloglist_async.wlt";// 创业者提现记录

    /**
     * Company-side withdrawal log list, the counterpart of the player lists above it.
     */
    public static final String GET_COMPANY_WITHDRWA_LIST_DATA = SERVER + "app/comwithdrawloglist_async.wlt";// 获取企业账户提现信息列表

    /**
     * Ends with "?log_id=", so the log id is appended directly; for log 15 the string ends in
     * ?log_id=15.
     */
    public static final String GET_APP_PLAYER_WITHDRWA_LOG_INFO = SERVER + "app/playerwithdrawloginfo_async.wlt?log_id=";// 查询用户提现流水信息

    /**
     * Uses the same log_id key as the line above but targets the cancel path, so the same id can
     * be read or cancelled.
     */
    public static final String GET_APP_CANCEL_WITHDRWA_LOG_INFO = SERVER + "app/playercashoutcancel_async.wlt?log_id=";// 取消用户提现流水信息

    public static final String GET_PLAYERPAYINFO = SERVER + "app/playerpayinfo_async.wlt"; // 查询通道固定的支付方式

    /**
     * Same playerpayupdate path as CREATE_APP_USER_ACCOUNT_CARD_DATA below, so creating and
     * updating reach one endpoint.
     */
    public static final String GET_UPDATE_PLAYER_ACCOUNT_INFO = SERVER + "app/playerpayupdate_async.wlt";// 修改转账信息

    /**
     * Identical string to GET_UPDATE_PLAYER_ACCOUNT_INFO above.
     */
    public static final String CREATE_APP_USER_ACCOUNT_CARD_DATA = SERVER + "app/playerpayupdate_async.wlt";// 修改转账信息

    /**
     * Company cash-out path; GET_Withdrawal_DATA below is the player cash-out and uses
     * playercashout.
     */
    public static final String GET_Withdrawal_LIST_DATA = SERVER + "app/comcashout_async.wlt";// 企业提现

    /**
     * Under money/ with no suffix, unlike the app/ cash-out paths around it.
     */
    public static final String SEND_MONEY_WITHDRAWAL = SERVER + "money/withdrawal";// 提现

    public static final String GET_PLAYER_WITHDRWWTINPUT = SERVER + "app/playerwithdrawwaitinput_async.wlt";// 查询调节

    public static final String GET_Withdrawal_DATA = SERVER + "app/playercashout_async.wlt";// 创业者提现

    /**
     * Company recharge info; the next constant cancels it, and the player pair further down
     * follows the same info/cancel pattern.
     */
    public static final String GET_COMPANY_RECHARGE_INFO = SERVER + "app/comrechargeinfo_async.wlt";// 企业充值信息

    public static final String GET_COM_CANCEL_RECHARGE_DATA = SERVER + "app/comrechargecancel_async.wlt";// 取消充值

    /**
     * Queries the account open setting that governs withdrawal status, separate from the
     * withdrawal log lists.
     */
    public static final String GET_OPENSETTING_QUERY = SERVER + "app/accountopensettingquery_async.wlt";// 查询提现状态信息

    /**
     * Player counterpart of GET_COMPANY_RECHARGE_INFO, with a cancel path on the line below.
     */
    public static final String GET_PLAYER_RECHARGE_INFO = SERVER + "app/playerrechargeinfo_async.wlt";// 创业者充值信息

    public static final String GET_PLAYER_CANCEL_RECHARGE_DATA = SERVER + "app/playerrechargecancel_async.wlt";// 取消充值

    // 设置管理
    public static final String GET_SERVER_CONFIG = SERVER + "app/getserverconf_async.wlt";// 获取服务器的配置

    /**
     * Counterpart of GET_bill_order_back_edit_ORDER_status whose path lacks the com prefix.
     */
    public static final String APP_BILL_ORDER_BACK_EDIT_DATA = SERVER + "app/billorderbackedit_async.wlt";

    /**
     * Bill order list without the com prefix; GET_COM_BILL_ORDER_LIST is the com-prefixed one.
     */
    public static final String APP_BILLORDER_LIST_DATA = SERVER + "app/billorderlist_async.wlt";

    public static final String GET_APP_BILL_LIST = SERVER + "app/billlist_async.wlt"; // 创业者查询账单列表

    // 公司中的组管理
    public static final String GET_SERVER_USER = SERVER + "app/getserveruser_async.wlt";// 获取个人用户信息列表
    /**
     * The four wantnook constants share one prefix and differ only in list, info, add and del.
     */
    public static final String GET_WANTNOOK_LSIT = SERVER + "app/wantnooklist_async.wlt";
    public static final String GET_WANTNOOK_INFO = SERVER + "app/wantnookinfo_async.wlt";
    public static final String GET_WANTNOOK_ADD = SERVER + "app/wantnookadd_async.wlt";
    public static final String GET_WANTNOOK_DEL = SERVER + "app/wantnookdel_async.wlt";
    //提交职位信息
    public static final String SEND_MY_CHECK_RESUME_DATA = SERVER + "app/mycheckresume_async.wlt";
    // 扔掉职位信息
    public static final String SEND_MY_THROW_RESUME_DATA = SERVER + "app/mythrowresume_async.wlt";

    /**
     * Report, appeal and appeal list paths sit together; GET_MY_REPORT_LIST near the top reads
     * reports back.
     */
    public static final String ADD_INPUT_REPORT = SERVER + "app/reportinput_async.wlt";// 举报
    public static final String ADD_INPUT_ADJUST = SERVER + "app/playerinputadjust_async.wlt";// 申诉
    public static final String GET_MY_ADJUST_LIST = SERVER + "app/playermyadjustlist_async.wlt";// 查询申述流水

    // 职位标签列表
    public static final String GET_JOB_TAG_LIST = SERVER + "app/jobtaglist_async.wlt";
    // 获取招聘详情信息
    public static final String GET_JOB_INFO_MORE = SERVER + "app/jobinfomore_async.wlt";

    // 获取招聘详情信息
    public static final String GET_JOB_INFO_MINE = SERVER + "app/jobinfomine_async.wlt";

    // 获取招聘聊天信息
    public static final String GET_JOB_MSG_LIST = SERVER + "app/jobmsglist_async.wlt";

    /**
     * Uses jobupdatecom, a different path from UPDATE_JOB_DATA8, which uses jobupdate8com.
     */
    public static final String GET_JOB_UPDATE = SERVER + "app/jobupdatecom_async.wlt";
    // 简历收藏
    public static final String GET_RESUMECOLLECTION_ADD = SERVER + "app/resumecollectionadd_async.wlt";
    /**
     * Removes a resume collection entry; the add, list and info paths around it share the
     * resumecollection prefix.
     */
    public static final String GET_RESUMECOLLECTION_DEL = SERVER + "app/resumecollectiondel_async.wlt";
    public static final String GET_RESUMECOLLECTION_LSIT = SERVER + "app/resumecollectionlist_async.wlt";
    public static final String GET_RESUMECOLLECTION_INFO = SERVER + "app/resumecollectioninfo_async.wlt";

    /**
     * The job collection paths mirror the resume collection family above, with job in place of
     * resume.
     */
    public static final String GET_JOBCOLLECTION_ADD = SERVER + "app/jobcollectionadd_async.wlt";
    public static final String GET_JOBCOLLECTION_DEL = SERVER + "app/jobcollectiondel_async.wlt";
    public static final String GET_JOBCOLLECTION_LSIT = SERVER + "app/jobcollectionlist_async.wlt";
    public static final String GET_JOBCOLLECTION_INFO = SERVER + "app/jobcollectioninfo_async.wlt";

    // 获取聊天快速列表（查询）
    public static final String GET_CHAT_QUICK_MINE_LIST = SERVER + "app/chatquickminelist_async.wlt";
    // 获取其他申请消息列表
    public static final String GET_JOBMSG_OHER_APPLY_LIST = SERVER + "app/jobmsgotherapplylist_async.wlt";
    // 获取聊天快速列表（添加）
    public static final String GET_CHAT_QUICK_MINE_ADD = SERVER + "app/chatquickmineadd_async.wlt";
    // 获取聊天快速列表（替换）
    public static final String GET_CHAT_QUICK_MINE_UPDATE = SERVER + "app/chatquickmineupdate_async.wlt";
    // 获取聊天快速列表（删除）
    public static final String GET_CHAT_QUICK_MINE_DEL = SERVER + "app/chatquickminedel_async.wlt";
    // 获取聊天快速列表（移动）
    public static final String GET_CHAT_QUICK_MINE_MOVE = SERVER + "app/chatquickminemove_async.wlt";
    // 添加竞价
    public static final String ADD_WEB_JOBORDER_ADD = SERVER + "app/joborderadd_async.wlt";
    // 获取快召用人单位列表
    public static final String GET_CHAT_JOBORDER_USER = SERVER + "app/joborderuser_async.wlt";
    // 获取订单用户手机号
    public static final String GET_ORDER_USER_PHONE = SERVER + "app/getorderuserphone_async.wlt";
    /**
     * Member info inside the job agent family; the next lines add, check and list helpers through
     * separate paths.
     */
    public static final String GET_APP_JOBAGENT_MEMBER_INFO = SERVER + "app/memberinfo_async.wlt";
    public static final String GET_APP_JOBAGENT_ADD = SERVER + "app/jobagentadd_async.wlt";
    public static final String GET_APP_JOBAGENTINFO_CHECK = SERVER + "app/jobagentcheck_async.wlt";
    public static final String GET_APP_JOBHELPER_LIST = SERVER + "app/jobhelperlist_async.wlt";
    // 获取团队信息
    public static final String GET_APP_MYTEAM_ASYNC = SERVER + "app/myteam_async.wlt";

    // 群通知发布和投递互动
    public static final String GET_My_group_invite_keep_DATA = SERVER + "app/mygroupinvitekeep_async.wlt";
    /**
     * Appended directly to SERVER with no app/ folder, unlike GET_My_group_invite_keep_DATA just
     * above.
     */
    public static final String GET_add_group_invite_keep_DATA = SERVER + "mygroupinvitejoin_async.wlt";
    // app创业者版本调价格发单
    public static final String START_APP_JOBORDER_CHANGE_LIST_AWARDEDIT = SERVER + "app/joborderawardeditbatch_async.wlt";
    // app申请劳务费操作
    public static final String START_APP_JOBORDER_AWARDEDIT = SERVER + "app/joborderawardedit_async.wlt";
    //提交调价流水
    public static final String GET_change_group_invite_keep_DATA = SERVER + "app/mygroupinvitechange_async.wlt";

    //获取群信息
    public static final String GET_MYGROPU_INFO = SERVER + "app/mygroupinfo_async.wlt";
    //获取邀请信息
    public static final String GET_MyGROUP_INVITE_INFO = SERVER + "app/mygroupinviteinfo_async.wlt";
    //获取创业者的销售信息是否需要调价
    public static final String GET_Jobagenthelpers_INFO_LIST_INFO = SERVER + "app/jobagenthelpers_async.wlt";
    //获取创业者的销售信息是否需要调价
    public static final String GET_JOB_AWARDRATE_INFO_LIST_INFO = SERVER + "app/jobawardrate_async.wlt";
    //我的群通知调价保证不调价与调价
    public static final String GET_my_group_no_change_sure_DATA = SERVER + "app/mygroupnochangesure_async.wlt";
    //查询俱乐部列表
    public static final String GET_MY_CLUBINFO_LIST_INFO = SERVER + "app/clublist_async.wlt";
    //查询我的俱乐部信息
    public static final String GET_MY_CLUBINFO_INFO = SERVER + "app/myclubinfo_async.wlt";
    //查询俱乐部成员列表信息
    public static final String GET_MY_CLUB_MEMBER_INFO_LIST_INFO = SERVER + "app/clubmemberlist_async.wlt?club_id=";
    //更改成员权限信息
    public static final String GET_CLUB_MEMBER_CHECK_INFO_LIST_INFO = SERVER + "app/clubmembercheck_async.wlt";
    //移除成员
    public static final String GET_CLUB_DEL_MEMBER_CHECK_INFO_LIST_INFO = SERVER + "app/clubmemberkick_async.wlt";
    //退出俱乐部
    public static final String GET_LEAVN_CLUB = SERVER + "app/clubmemberleave_async.wlt";
    //加入俱乐部
    public static final String ADD_MY_CLUBINFO_INFO = SERVER + "app/clubmemberjoin_async.wlt";
    // 创建俱乐部
    public static final String CREATE_MY_CLUBINFO_INFO = SERVER + "app/clubcreate_async.wlt";
    // 设置支付密码
    public static final String GET_SET_PAY_PASSWORD = SERVER + "app/paypasswordinit_async.wlt";
    // 查询支付密码状态
    public static final String GET_PAY_PASSWORD_STATUS = SERVER + "app/paypasswordstatus_async.wlt";
    // 修改支付密码
    public static final String UPDATE_PAY_PASSWORD = SERVER + "app/paypasswordupdate_async.wlt";
    // 查看职位被投简历
    public static final String GET_SHOW_USER_RESUME = SERVER + "app/comresumefullinfo_async.wlt";
    // 修改俱乐部图标
    public static final String UPDATE_CLUB_ICON = SERVER + "app/clubupdateicon_async.wlt";

    /**
     * The four project experience constants share the myresumeprojexp prefix, differing only in
     * update, add, list and del.
     */
    public static final String UPDATE_MY_RESUME_PROJECT = SERVER + "app/myresumeprojexpupdate_async.wlt"; // 修改我的项目经验
    public static final String GET_MY_RESUME_PROJECT_ADD = SERVER + "app/myresumeprojexpadd_async.wlt"; // 添加我的项目经验
    public static final String GET_MY_RESUME_PROJECT_LIST = SERVER + "app/myresumeprojexplist_async.wlt"; // 我的项目经验列表
    public static final String DEL_MY_RESUME_PROJECT_ADD = SERVER + "app/myresumeprojexpdel_async.wlt"; // 删除我的项目经验


    /**
     * Certificates, education and advantage updates each have their own myresumewant path,
     * separate from the intention paths above.
     */
    public static final String UPDATE_MY_RESUME_WANT_CERTS = SERVER + "app/myresumewantcerts_async.wlt"; // 更新我的简历证件信息
    public static final String UPDATE_MY_RESUME_WANT_EDCATIONS = SERVER + "app/myresumewantedcations_async.wlt"; // 更新我的简历教育背景
    public static final String UPDATE_MY_RESUME_WANT_ADVANTAGE = SERVER + "app/myresumewantadvantage_async.wlt";
    /**
     * Work experience constants follow the same add, list, del and update pattern as project
     * experience.
     */
    public static final String GET_APP_MY_RESUME_WORK_EXP_ADD = SERVER + "app/myresumeworkexpadd_async.wlt";
    public static final String GET_MY_RESUME_WORK_EXP_LIST = SERVER + "app/myresumeworkexplist_async.wlt";
    public static final String DEL_APP_MY_RESUME_WORK_EXP = SERVER + "app/myresumeworkexpdel_async.wlt";
    public static final String UPDATE_APP_MY_RESUME_WORK_EXP = SERVER + "app/myresumeworkexpupdate_async.wlt";

    /**
     * Updates company info; GET_COMINFO_MINE_DATA on the next line reads it back.
     */
    public static final String UPDATE_APP_COMINFOUP_DATA = SERVER + "app/cominfoupdate_async.wlt";
    public static final String GET_COMINFO_MINE_DATA = SERVER + "app/cominfomine_async.wlt";
    /**
     * Adds a keyword; GET_APP_KEYWORD_LIST below lists keywords and APP_KEYWORD_MINE_LIST lists
     * the user's own.
     */
    public static final String ADD_KEY_WORD_ADD_DATA = SERVER + "app/keywordadd_async.wlt";
    // 关键词列表
    public static final String GET_APP_KEYWORD_LIST = SERVER + "app/keywordlist_async.wlt";

    /**
     * Extended job list, separate from the company-only APP_JOBLISTMINECOM and the user list
     * below.
     */
    public static final String APP_JOBLISTMORE = SERVER + "app/joblistmore_async.wlt";
    // 用户职位列表
    public static final String GET_JOBLISTUSER_DATA_LIST = SERVER + "app/joblistuser_async.wlt";
    /**
     * Full-time list by keyword; the part-time keyword list uses myjoblist_part_keyword instead.
     */
    public static final String APP_KEYWORD_FULL_MY_JOB_LIST = SERVER + "app/myjoblist_full_keyword_async.wlt";
    public static final String APP_KEYWORD_MINE_LIST = SERVER + "app/keywordminelist_async.wlt";
    /**
     * Uses mylogin2, distinct from both LOGIN and the phone login paths.
     */
    public static final String APP_MY_LOGIN_2 = SERVER + "app/mylogin2_async.wlt";

    /**
     * Full-time list variant with a resume suffix, sitting beside the category and keyword
     * variants.
     */
    public static final String APP_MY_JOB_LIST_FULL_RESUME = SERVER + "app/myjoblist_full_resume_async.wlt";

    // 收益列表查询
    public static final String APP_PROFITLIST_ASYNC = SERVER + "app/profitlist_async.wlt";

    // 收益详情查询
    public static final String APP_PROFITDETAIL_ASYNC = SERVER + "app/profitdetail_async.wlt";

    // app待业青年找工作
    public static final String GET_JOBHUN_CATEGORY_LIST = SERVER + "app/jobhuntcategorylist_async.wlt";

    // 启动页（创业者设置订单批量接口）
    public static final String SEND_START_APP_AWARDEDIT_ACCOUT = SERVER + "app/joborderawardedit_async.wlt";

    // 找人力ADD
    public static final String ADD_COMINFO2_DATA = SERVER + "app/cominfoadd2_async.wlt";
    // 劳务查询
    public static final String GET_JOBHUN_RESUME_LIST = SERVER + "app/jobhuntresumelist_async.wlt";

    /**
     * A full literal rather than SERVER + path, so changing SERVER does not move it; the constants
     * below are built the same way.
     */
    public static final String MONEY_PAY_PWD_CONFIRM = "https://app.recruit.example/money/pay_pwd_confirm.html";

    /**
     * Uses passwd_async.wlt, distinct from USER_PASSWORD_UPDATE, which uses phonepasswd2; it is
     * also outside SERVER.
     */
    public static final String USER_PASSWORD_RESET = "https://app.recruit.example/app/passwd_async.wlt";

    /**
     * An .html page for resetting the pay password, separate from the UPDATE_PAY_PASSWORD endpoint
     * and not built from SERVER.
     */
    public static final String USER_PAYPWD_RESET = "https://app.recruit.example/user/paypwd_reset.html";

    // 首页展示底部商品
    public static final String GET_PLATFORM_SYS_INDEX = "https://app.recruit.example/platform_sys/index.html";
}
