/*
 * Holds protocol constants shared across the client: a packet size cap, heartbeat timing, int TID_
 * transaction codes and short FID_ field codes. Most codes come in request/response pairs where
 * the response is the request plus one, for example 0x7E and 0x7F for web login. TID_ and FID_
 * constants with the same name often share a value, but several do not, so each set must be looked
 * up by its own prefix. The class has no methods or state.
 */
package com.ralrevo.Package2;

/**
 * 通用数据，主要是命令字列表
 */
public class CommonData {
    /**
     * 4096 is 4 × 1024 bytes.
     */
    public final static int MAXPACKAGESIZE = 4096;            // 通信包最大长度

    public final static int HEARTBEAT_INTERVAL = 60;  //心跳包发送频度(单位秒)
    /**
     * The timeout spans two send intervals (120 = 2 × 60).
     */
    public final static int HEARTBEAT_TIMEOUT = 120;    //心跳包超时时间(单位秒)

    /**
     * The only negative TID; every other transaction code here is zero or positive, so -1 cannot
     * collide with a command code.
     */
    public final static int TID_HEATBEAT_PKG = -1;     //心跳包

    /**
     * Zero is kept for the unsupported case, so command codes start at 1.
     */
    public final static int TID_UNKNOWREQRSP = 0;     //未知,服务器不支持
    /**
     * The response code is the request code plus one (1 → 2), the pattern most REQ/RSP pairs below
     * follow.
     */
    public final static int TID_LOGINREQ = 1;         //登录
    public final static int TID_LOGINRSP = 2;     //登录应答
    /**
     * The matching answer code is TID_NOTIFICATIONRSP, 0xFF, not 4 + 1; 5 is TID_ADREQ.
     */
    public final static int TID_NOTIFICATION = 4;     //通知中心数据拉取请求(00000004)
    public final static int TID_ADREQ = 5;             //首页滚动条请求(00000005)
    public final static int TID_ADRSP = 6;             //首页滚动条应答(00000006)
    /**
     * 25 is 0x19, the same value as FID_EXHIBITIONPICREQ.
     */
    public final static int TID_EXHIBITIONPICREQ = 25;    //陈列面图片（总部）
    public final static int TID_EXHIBITIONPICRSP = 26;    //陈列面图片（总部）应答
    /**
     * The response 110 is declared before its request 109; declaration order does not affect the
     * values.
     */
    public final static int TID_SUBMITCHECKRSP = 110;    //上报检查结果应答
    public final static int TID_SUBMITCHECKREQ = 109;    //上报检查结果
    /**
     * 118 and 119 are 0x76 and 0x77, the values of FID_REFRESHEXHIBITIONPICREQ/RSP.
     */
    public final static int TID_REFRESHEXHIBITIONPICREQ = 118;    //拉取更多陈列面图片数据请求
    public final static int TID_REFRESHEXHIBITIONPICRSP = 119;    //拉取更多陈列面图片数据应答  
    /**
     * 120 and 121 are 0x78 and 0x79, the values of the FID_REFRESHSALESPIC pair.
     */
    public final static int TID_REFRESHSALESPICREQ = 120;    //拉取更多销售通知图片数据请求
    public final static int TID_REFRESHSALESPICRSP = 121;    //拉取更多销售通知图片数据应答  
    /**
     * 114 and 115 are 0x72 and 0x73, equal to FID_EXHIBITIONPICCOMMENTREQ/RSP.
     */
    public final static int TID_EXHIBITIONPICCOMMENTREQ = 114;    //陈列面图片评论请求
    public final static int TID_EXHIBITIONPICCOMMENTRSP = 115;    //陈列面图片评论应答
    /**
     * 89 is 0x59, as the trailing comment writes it; the FID_PRAISE pair uses 0x5A and 0x5B.
     */
    public final static int TID_PRAISEREQ = 89;    //点赞请求(OXOOOOOO59)
    public final static int TID_PRAISERSP = 90;    //点赞应答(OXOOOOOOSA)
    /**
     * 80 and 81 are 0x50 and 0x51, the same as FID_REFRESHPERSONREQ/RSP.
     */
    public final static int TID_REFRESHPERSONREQ = 80;    //获取人脉页面信息请求(OXOOOOOO50)
    public final static int TID_REFRESHPERSONRSP = 81;    //获取人脉页面信息应答(OXOOOOOO51)
    /**
     * 78 and 79 are 0x4E and 0x4F; the FID target-progress pair uses 0x52 and 0x53.
     */
    public final static int TID_REFRESHTARGETPROGRESSREQ = 78;    //目标进度刷新请求
    public final static int TID_REFRESHTARGETPROGRESSRSP = 79;    //目标进度刷新应答
    /**
     * 82 and 83 are 0x52 and 0x53; the FID_STORERANKREFRESH pair uses 0x54 and 0x55.
     */
    public final static int TID_STORERANKREFRESHREQ = 82;    //门店排行刷新请求
    public final static int TID_STORERANKREFRESHRSP = 83;    //门店排行刷新应答
    /**
     * 34 is 0x22, equal to FID_SECTIONPRODUCTRSP; it has no request one below it, since 33 (0x21)
     * is TID_NEWREFRESHBARCODERSP.
     */
    public final static int TID_SECTIONPRODUCTRSP = 34;    //商品反馈列表
    /**
     * 0x7E is 126 and 0x7F is 127; from here most codes are written in hex and equal their FID
     * counterparts.
     */
    public final static int TID_WEBLOGREQ = 0x0000007E;        //登录网页
    public final static int TID_WEBLOGRSP = 0x0000007F;        //登录网页应答
    /**
     * 0x7A/0x7B (122/123), the terminal search pair 0x7C/0x7D and web login 0x7E/0x7F fill 0x7A to
     * 0x7F without gaps.
     */
    public final static int TID_FRAGPERSONREQ = 0x0000007A;    //翻页请求
    public final static int TID_FRAGPERSONRSP = 0x0000007B;    //翻页应答
    public final static int TID_SEARCHNEXTTERMINALREQ = 0x0000007C;        //查找最近终端
    public final static int TID_SEARCHNEXTTERMINALRSP = 0x0000007D;    //查找最近终端应答
    /**
     * The uppercase 0X prefix means the same as 0x in Java; 0x60 is 96.
     */
    public final static int TID_FRAGSALEREQ = 0X00000060;    //门店排行请求(OXOOOOOO60)
    public final static int TID_FRAGSALERSP = 0X00000061;    //门店排行应答(OXOOOOOO61)
    /**
     * 0x67 is 103 and 0x68 is 104.
     */
    public final static int TID_GETNOWYEARTARGETANDYEJIREQ = 0X00000067;    //获取当日个人门店销售额和目标请求(OX00000067)
    public final static int TID_GETNOWYEARTARGETANDYEJIRSP = 0X00000068;    //获取当日个人门店销售额和目标应答(OX00000068)
    /**
     * A response with no request one below it; 0x61 is TID_FRAGSALERSP.
     */
    public final static int TID_MEMBERWORDRSP = 0x00000062;				//会员点评(00000062)
    /**
     * 0x63 to 0x66 form two REQ/RSP pairs that follow the plus-one rule.
     */
    public final static int TID_REFRESHMEMBEREVALUATEREQ = 0x00000063;     //刷新会员点评(00000063)
    public final static int TID_REFRESHMEMBEREVALUATERSP = 0x00000064;     //刷新会员点评应答(00000064)
    public final static int TID_SUBMITMEMBEREVALUATEREQ = 0x00000065;	    //提交会员点评(00000065)
    public final static int TID_SUBMITMEMBEREVALUATERSP = 0x00000066;	    //提交会员点评应答(00000066)
    /**
     * 0x6B and 0x6C are 107 and 108; 0x69 and 0x6A belong to TID_REFRESHSENSECHECK further down.
     */
    public final static int TID_GETMONTHDAYYEJIREQ = 0X0000006B;    //获取每日业绩请求（0X0000006B）
    public final static int TID_GETMONTHDAYYEJIRSP = 0X0000006C;    //获取每日业绩应答（0X0000006C）
    /**
     * Both lines carry the same comment; 0x70 is the request and 0x71 the response.
     */
    public final static int TID_SEARCHSTORENAMEREQ = 0x00000070;    //搜索门店
    public final static int TID_SEARCHSTORENAMERSP = 0x00000071;    //搜索门店
    /**
     * 0x81 is the request and 0x82 the response, though both comments name a request.
     */
    public final static int TID_SEARCHNEXTTABLEREQ = 0x00000081;		//img请求请求
    public final static int TID_SEARCHNEXTTABLERSP = 0x00000082;		//img请求请求
    /**
     * 0x83 to 0x8E run as six consecutive REQ/RSP pairs, each response one above its request.
     */
    public final static int TID_CHANGEINTEGRALREQ = 0x00000083;		//积分排行请求
    public final static int TID_CHANGEINTEGRALRSP = 0x00000084;		//积分排行应答
    public final static int TID_COMSUMPTIONDETAILREQ = 0x00000085;		//消费明细请求
    public final static int TID_COMSUMPTIONDETAILRSP = 0x00000086;		//消费明细应答
    public final static int TID_MEMBERINTEGRALDETAILREQ = 0x00000087;		//会员积分明细请求
    public final static int TID_MEMBERINTEGRALDETAILRSP = 0x00000088;		//会员积分明细应答
    /**
     * The lowercase literal 0x0000008a is 0x8A, 138.
     */
    public final static int TID_APPUPDATEREQ = 0x00000089;		//app升级
    public final static int TID_APPUPDATERSP = 0x0000008a;		//app升级
    public final static int TID_NOTICEREADNUMREQ = 0x0000008b;		//获取通知未读数
    public final static int TID_NOTICEREADNUMRSP = 0x0000008c;		//获取通知未读数
    public final static int TID_SMALLRANKREQ = 0x0000008d;		//区域排名请求
    public final static int TID_SMALLRANKRSP = 0X0000008e;		//区域排名应答
    /**
     * 0x8F is not used by any constant here; pairs restart at 0x90 and continue through 0x9B.
     */
    public final static int TID_NOTICEREADLISTREQ = 0x00000090;		//主题通知列表
    public final static int TID_NOTICEREADLISTRSP = 0x00000091;		//主题通知列表
    public final static int TID_SUBMITPICCOMMENTREQ = 0x00000092;		//主题通知评论
    public final static int TID_SUBMITPICCOMMENTRSP = 0x00000093;		//主题通知评论
    public final static int TID_SYNCHRONOUSMEMBERREQ = 0x00000094;		//同步顾客
    public final static int TID_SYNCHRONOUSMEMBERRSP = 0x00000095;		//同步顾客
    public final static int TID_REFRESHINTEGRALITEMREQ = 0x00000096;		//刷新积分商品
    public final static int TID_REFRESHINTEGRALITEMRSP = 0x00000097;		//刷新积分商品
    public final static int TID_INTEGRALEXCHANGEPRODUCTREQ = 0X00000098;//兑换积分商品请求
    public final static int TID_INTEGRALEXCHANGEPRODUCTRSP = 0X00000099;//兑换积分商品应答
    public final static int TID_MODIFYPASSWORDREQ = 0x0000009A;		//修改密码
    public final static int TID_MODIFYPASSWORDRSP = 0x0000009B;		//修改密码

    /**
     * 0x9C to 0xA1 give three more plus-one pairs after TID_MODIFYPASSWORD (0x9A/0x9B).
     */
    public final static int TID_REFRESHCOMMODITYREQ = 0X0000009C;//获取商品清单请求
    public final static int TID_REFRESHCOMMODITYRSP = 0X0000009D;//获取商品清单应答
    public final static int TID_GETCOMMODITYREQ = 0X0000009E;//获取商品请求
    public final static int TID_GETCOMMODITYRSP = 0X0000009F;//获取商品应答
    public final static int TID_EXCHANGECODEREQ = 0X000000A0;//兑换码兑换商品请求
    public final static int TID_EXCHANGECODERSP = 0X000000A1;//兑换码兑换商品应答

    /**
     * Section codes start at 0x10 (16); 0x12 has no TID here but is FID_CATALOG.
     */
    public final static int TID_SECTIONREQ = 0x00000010;     // 推送内容ID(请求)
    public final static int TID_SECTIONRSP = 0x00000011;     // 推送内容ID(应答)
    /**
     * 0x13 is a response-only code between the section pair 0x10/0x11 and the read-state pair
     * 0x14/0x15.
     */
    public final static int TID_SECTIONTRAININGRSP = 0x00000013;  //培训通知
    public final static int TID_POSTREADREQ = 0x00000014;     //应用内容已读状态发送请求
    public final static int TID_POSTREADRSP = 0x00000015;     //应用内容已读状态发送应答
    /**
     * 0x16 to 0x18 are response-only section codes, equal in value to FID_SECTIONNOTICERSP,
     * FID_SECTIONBRANDRSP and FID_SECTIONEXHIBITIONRSP.
     */
    public final static int TID_SECTIONNOTICERSP = 0x00000016;
    public final static int TID_SECTIONBRANDRSP = 0x00000017;
    public final static int TID_SECTIONEXHIBITIONRSP = 0x00000018;
    /**
     * 0x1B is 27; 0x19 and 0x1A are TID_EXHIBITIONPICREQ/RSP, written above in decimal as 25 and
     * 26.
     */
    public final static int TID_SECTIONSALESRSP = 0x0000001B;    //销售通知
    public final static int TID_SALESPICREQ = 0x0000001C;    // 销售通知图片（总部）
    public final static int TID_SALESPICRSP = 0x0000001D;    // 销售通知图片（总部）应答
    /**
     * 0x1E/0x1F and 0x20/0x21 are plus-one pairs; 0x22 is TID_SECTIONPRODUCTRSP (34).
     */
    public final static int TID_REFRESHSTORECHECKREQ = 0x0000001E;    // 下载标准自检表
    public final static int TID_REFRESHSTORECHECKRSP = 0x0000001F;    // 下载标准自检表应答
    public final static int TID_NEWREFRESHBARCODEREQ = 0x00000020;    // 下载条形码数据
    public final static int TID_NEWREFRESHBARCODERSP = 0x00000021;    // 下载条形码数据应答
    public final static int TID_SUBMITPRODUCTFEEDBACKREQ = 0x00000023;    //提交商品反馈
    public final static int TID_SUBMITPRODUCTFEEDBACKRSP = 0x00000024;    //提交商品反馈应答
    public final static int TID_REFRESHPRODUCTFEEDBACKREQ = 0x00000025;    //刷新商品反馈
    public final static int TID_REFRESHPRODUCTFEEDBACKRSP = 0x00000026;    //刷新商品反馈
    public final static int TID_SUBMITMEMBERINFOREQ = 0x00000027;    //提交会员信息
    public final static int TID_SUBMITMEMBERINFORSP = 0x00000028;    //提交会员信息应答
    public final static int TID_DELETEMEMBERREQ = 0x00000029;    //删除会员请求
    public final static int TID_DELETEMEMBERRSP = 0x00000030;    //删除会员应答
    /**
     * 0x3A is 58; codes 0x3A through 0x4D form ten consecutive plus-one pairs.
     */
    public final static int TID_REFRESHTRAININGTOPICREQ = 0x0000003A;    //刷新新闻
    public final static int TID_REFRESHTRAININGTOPICRSP = 0x0000003B;    //刷新新闻成功
    public final static int TID_TRAININGSCOREREQ = 0x0000003C;    //提交考试成绩
    public final static int TID_TRAININGSCORERSP = 0x0000003D;    //提交考试成绩
    public final static int TID_SUBMITATTENDANCEINFOREQ = 0x0000003E;    //提交考勤信息
    public final static int TID_SUBMITATTENDANCEINFORSP = 0x0000003F;    //提交考勤信息
    public final static int TID_1BOSSMANAGERLOGREQ = 0x00000040;    //老板登录
    public final static int TID_1BOSSMANAGERLOGRSP = 0x00000041;    //老板登录应答
    public final static int TID_WORKINGLOGREQ = 0x00000042;    //考勤信息表
    public final static int TID_WORKINGLOGRSP = 0x00000043;    //考勤信息表
    public final static int TID_PROCESSREQ = 0x00000044;    //刷新进度
    public final static int TID_PROCESSRSP = 0x00000045;    //刷新进度成功
    public final static int TID_CLUBREQ = 0x00000046;    //提交拜访俱乐部
    public final static int TID_CLUBRSP = 0x00000047;    //提交拜访俱乐部
    public final static int TID_SALESRECORDREQ = 0x00000048;    //销售记录
    public final static int TID_SALESRECORDRSP = 0x00000049;    //销售记录
    public final static int TID_COMMITPROCESSREQ = 0x0000004A;    //提交进程
    public final static int TID_COMMITPROCESSRSP = 0x0000004B;    //提交进度
    public final static int TID_COMMITCLUBREQ = 0x0000004C;    //提交拜访俱乐部
    public final static int TID_COMMITCLUBRSP = 0x0000004D;    //提交拜访俱乐部
    /**
     * 0x54 and 0x55 are 84 and 85.
     */
    public final static int TID_UPLOADMANAGERINFOREQ = 0x00000054;    //上传管理者信息
    public final static int TID_UPLOADMANAGERINFORSP = 0x00000055;    //上传管理者信息应答
    /**
     * 0x56 has no response constant here; 0x57 starts the manager query pair.
     */
    public final static int TID_REFRESHMANAGERREQ = 0x00000056;    //刷新管理者信息
    public final static int TID_SEARCHMANAGERINFOREQ = 0x00000057;    //查询管理者信息
    public final static int TID_SEARCHMANAGERINFORSP = 0x00000058;    //查询管理者信息应答
    /**
     * 0x69 and 0x6A form a plus-one pair just below TID_GETMONTHDAYYEJIREQ (0x6B).
     */
    public final static int TID_REFRESHSENSECHECKREQ = 0x00000069;
    public final static int TID_REFRESHSENSECHECKRSP = 0x0000006A;
    /**
     * 0x74 and 0x75 are 116 and 117, the same as FID_REFRESHSUPERVISESHOPSREQ/RSP.
     */
    public final static int TID_REFRESHSUPERVISESHOPSREQ = 0x00000074;    //刷新门店请求
    public final static int TID_REFRESHSUPERVISESHOPSRSP = 0x00000075;    //刷新门店应答
    /**
     * 0xFFFE and 0xFFFF are 65534 and 65535, the largest TIDs; they exceed a short's 32767, and
     * the FID counterparts use 0x7FFE and 0x7FFF.
     */
    public final static int TID_SERVICEADDRESSREQ = 0x0000FFFE;
    public final static int TID_SERVICEADDRESSRSP = 0x0000FFFF;


    /**
     * 0xA2 and 0xA3 follow on from TID_EXCHANGECODE (0xA0/0xA1).
     */
    public final static int TID_SUBMITCOMMENTREQ = 0x000000A2;//工作日志评论
    public final static int TID_SUBMITCOMMENTRSP = 0x000000A3;//工作日志评论

    /**
     * 3 sits between the login pair (1, 2) and the notification request 4.
     */
    public final static int TID_NEWNOTICEREQ = 3;                    //新的通知拉取请求(00000003)

    /**
     * 0xFF is 255; it answers a notification pull and is not request plus one.
     */
    public final static int TID_NOTIFICATIONRSP = 0x000000FF;         //通知中心数据拉取应答(000000FF)

    //以下为具体功能的命令字
    public final static short FID_LOGINREQ = 0x0001;
    /**
     * FID codes are shorts (two bytes) while TIDs are ints (four bytes); 0x0001/0x0002 equal
     * TID_LOGINREQ/RSP.
     */
    public final static short FID_LOGINRSP = 0x0002;
    /**
     * 0x0004, 0x0005 and 0x0006 repeat the TID values 4, 5 and 6.
     */
    public final static short FID_NOTIFICATION = 0x0004;
    public final static short FID_ADREQ = 0x0005;
    public final static short FID_ADRSP = 0x0006;

    // 推送内容ID 0x10 - 0x1F
    public final static short FID_SECTIONREQ = 0x10;     // 推送内容ID(请求)
    /**
     * 0x11 answers 0x10, the same values as TID_SECTIONREQ/RSP.
     */
    public final static short FID_SECTIONRSP = 0x11;        // 推送内容ID(应答)

    // 推送详情ID 0x11 - 0x1F
    public final static short FID_CATALOG = 0x12;
    /**
     * 0x16 to 0x18 are response codes with the same values as their TID namesakes.
     */
    public final static short FID_SECTIONNOTICERSP = 0x16;
    public final static short FID_SECTIONBRANDRSP = 0x17;
    public final static short FID_SECTIONEXHIBITIONRSP = 0x18;

    /**
     * 0x14/0x15 equal TID_POSTREADREQ/RSP.
     */
    public final static short FID_POSTREADREQ = 0x0014;     //应用内容已读状态发送请求
    public final static short FID_POSTREADRSP = 0x0015;     //应用内容已读状态发送应答

    /**
     * 0x48/0x49 and 0x4A/0x4B repeat their TID values, though declared away from the 0x4x block
     * below.
     */
    public final static short FID_SALESRECORDREQ = 0x0048;     //销售记录
    public final static short FID_SALESRECORDRSP = 0x0049;     //销售记录
    public final static short FID_COMMITPROCESSREQ = 0x004A;    //提交进程
    public final static short FID_COMMITPROCESSRSP = 0x004B;    //提交进度

    // 陈列面图片20-29
    public final static short FID_EXHIBITIONPICREQ = 0x0019;            // 陈列面图片（总部）
    /**
     * 0x1A (26) answers 0x19 (25), the same values as TID_EXHIBITIONPICREQ/RSP.
     */
    public final static short FID_EXHIBITIONPICRSP = 0x001A;            // 陈列面图片（总部）应答
    public final static short FID_SECTIONSALESRSP = 0x001B;            //销售通知
    /**
     * 0x13 equals TID_SECTIONTRAININGRSP.
     */
    public final static short FID_SECTIONTRAININGRSP = 0x0013;  //培训通知
    /**
     * 0x1C and 0x1D are 28 and 29.
     */
    public final static short FID_SALESPICREQ = 0x1C;                    // 销售通知图片（总部）
    public final static short FID_SALESPICRSP = 0x1D;                    // 销售通知图片（总部）应答

    //门店自检30-39
    public final static short FID_REFRESHSTORECHECKREQ = 0x001E;      // 下载标准自检表
    /**
     * 0x1E through 0x30 here match their TID counterparts one for one.
     */
    public final static short FID_REFRESHSTORECHECKRSP = 0x001F;        // 下载标准自检表应答
    public final static short FID_NEWREFRESHBARCODEREQ = 0x0020;      // 下载条形码数据
    public final static short FID_NEWREFRESHBARCODERSP = 0x0021;        // 下载条形码数据应答
    public final static short FID_SECTIONPRODUCTRSP = 0x0022;    //商品反馈列表
    public final static short FID_SUBMITPRODUCTFEEDBACKREQ = 0X0023;        //提交商品反馈
    public final static short FID_SUBMITPRODUCTFEEDBACKRSP = 0X0024;        //提交商品反馈应答
    public final static short FID_REFRESHPRODUCTFEEDBACKREQ = 0X0025;    //刷新商品反馈
    public final static short FID_REFRESHPRODUCTFEEDBACKRSP = 0X0026;    //刷新商品反馈
    public final static short FID_SUBMITMEMBERINFOREQ = 0X0027;    			//提交会员信息
    public final static short FID_SUBMITMEMBERINFORSP = 0X0028;    			//提交会员信息应答
    public final static short FID_DELETEMEMBERREQ = 0X0029;    				//删除会员请求
    public final static short FID_DELETEMEMBERRSP = 0X0030;    				//删除会员应答

    //人脉营销相关功能
    public final static short FID_REFRESHTRAININGTOPICREQ = 0X003A;			//刷新新闻
    /**
     * 0x3A to 0x4D mirror the TID values of the same names.
     */
    public final static short FID_REFRESHTRAININGTOPICRSP = 0X003B;			//刷新新闻成功
    public final static short FID_TRAININGSCOREREQ = 0X003C;				//提交考试成绩
    public final static short FID_TRAININGSCORERSP = 0X003D;				//提交考试成绩
    public final static short FID_SUBMITATTENDANCEINFOREQ = 0X003E;		//提交考勤信息
    public final static short FID_SUBMITATTENDANCEINFORSP = 0X003F;		//提交考勤信息
    public final static short FID_1BOSSMANAGERLOGREQ = 0X0040;		//老板登录
    public final static short FID_1BOSSMANAGERLOGRSP = 0X0041;		//老板登录应答
    public final static short FID_WORKINGLOGREQ = 0X0042;				//考勤信息表
    public final static short FID_WORKINGLOGRSP = 0X0043;				//考勤信息表
    public final static short FID_PROCESSREQ = 0X0044;				//刷新进度
    public final static short FID_PROCESSRSP = 0X0045;				//刷新进度成功
    public final static short FID_CLUBREQ = 0X0046;    			    //提交拜访俱乐部
    public final static short FID_CLUBRSP = 0X0047;    			    //提交拜访俱乐部
    public final static short FID_COMMITCLUBREQ = 0X004C;				//提交拜访俱乐部
    public final static short FID_COMMITCLUBRSP = 0X004D;  				//提交拜访俱乐部
    /**
     * 0x50 and 0x51 equal TID_REFRESHPERSONREQ/RSP (80 and 81).
     */
    public final static short FID_REFRESHPERSONREQ = 0X0050;    //获取人脉信息
    public final static short FID_REFRESHPERSONRSP = 0X0051;    //获取人脉信息成功
    /**
     * Declared int, unlike the short FIDs around it, so it compares as an int; 0x52 is 82.
     */
    public final static int FID_REFRESHTARGETPROGRESSREQ = 0X0052;    //目标进度刷新
    public final static int FID_REFRESHTARGETPROGRESSRSP = 0X0053;    //目标进度刷新应答
    /**
     * The FID and TID sets are separate: on the TID side 0x54/0x55 belong to the manager upload
     * pair.
     */
    public final static short FID_STORERANKREFRESHREQ = 0X0054;				//排行表刷新
    public final static short FID_STORERANKREFRESHRSP = 0X0055;    			//排行表刷新成功
    /**
     * 0x56 to 0x59 continue the plus-one pairing.
     */
    public final static short FID_UPLOADMANAGERINFOREQ = 0X0056;    			//上传管理者信息
    public final static short FID_UPLOADMANAGERINFORSP = 0X0057;    			//上传管理者信息应答
    public final static short FID_SEARCHMANAGERINFOREQ = 0X0058;    			//查询管理者信息
    public final static short FID_SEARCHMANAGERINFORSP = 0X0059;    			//查询管理者信息应答

    //门店销售相关功能
    public final static short FID_PRAISEREQ = 0X005A;    			//点赞请求
    /**
     * 0x5B answers 0x5A.
     */
    public final static short FID_PRAISERSP = 0X005B;    			//点赞应答
    /**
     * 0x60 and 0x61 equal TID_FRAGSALEREQ/RSP.
     */
    public final static short FID_FRAGSALEREQ = 0X0060;    			//门店排行请求(OXOOOOOO60)
    public final static short FID_FRAGSALERSP = 0X0061;    			//门店排行应答(OXOOOOOO61)
    /**
     * The eight-digit literal 0x00000062 is just 0x62 (98) and fits a short without a cast.
     */
    public final static short FID_MEMBERWORDRSP = 0x00000062;      //会员点评(00000062)
    public final static short FID_REFRESHMEMBEREVALUATEREQ = 0x00000063;   //刷新会员点评(00000063)
    public final static short FID_REFRESHMEMBEREVALUATERSP = 0x00000064;   //刷新会员点评应答(00000064)
    public final static short FID_SUBMITMEMBEREVALUATEREQ = 0x00000065;	    //提交会员点评(00000065)
    public final static short FID_SUBMITMEMBEREVALUATERSP = 0x00000066;	    //提交会员点评应答(00000066)
    /**
     * 0x67 and 0x68 are 103 and 104.
     */
    public final static short FID_GETNOWYEARTARGETANDYEJIREQ = 0X00000067;   //获取当日个人门店销售额和目标请求(OX00000067)
    public final static short FID_GETNOWYEARTARGETANDYEJIRSP = 0X00000068;    //获取当日个人门店销售额和目标应答(OX00000068)
    /**
     * Same values as TID_GETMONTHDAYYEJIREQ/RSP, 107 and 108.
     */
    public final static short FID_GETMONTHDAYREQ = 0x0000006B;    //获取每日业绩请求（0X0000006B）
    public final static short FID_GETMONTHDAYRSP = 0x0000006C;    //获取每日业绩应答（0X0000006C）
    /**
     * Two request codes, 0x6D and 0x6E, share the single response 0x6F, breaking the plus-one
     * pattern.
     */
    public final static short FID_SUBMITCHECKLISTREQ = 0x0000006D;    //上报检查结果 
    public final static short FID_SUBMITCHECKITEMREQ = 0x0000006E;    //上报检查结果 
    public final static short FID_SUBMITCHECKRSP = 0x0000006F;    //上报检查结果应答
    /**
     * 0x70 and 0x71 match TID_SEARCHSTORENAMEREQ/RSP.
     */
    public final static short FID_SEARCHSTORENAMEREQ = 0x00000070;    //搜索门店
    public final static short FID_SEARCHSTORENAMERSP = 0x00000071;    //搜索门店应答

    // 陈列抽查图片功能代码
    public final static short FID_EXHIBITIONPICCOMMENTREQ = 0x0072;//陈列面图片评论请求
    /**
     * 0x72/0x73 equal the TID values 114/115.
     */
    public final static short FID_EXHIBITIONPICCOMMENTRSP = 0x0073;//陈列面图片评论应答
    /**
     * 0x76 to 0x79 equal the TID values 118 to 121.
     */
    public final static short FID_REFRESHEXHIBITIONPICREQ = 0x0076;// 拉取更多陈列面图片数据请求
    public final static short FID_REFRESHEXHIBITIONPICRSP = 0x0077;// 拉取更多陈列面图片数据应答
    public final static short FID_REFRESHSALESPICREQ = 0x0078;// 拉取更多销售通知图片数据请求
    public final static short FID_REFRESHSALESPICRSP = 0x0079;// 拉取更多销售通知图片数据应答
    /**
     * 0x7A to 0x7F match the TID codes of the same names.
     */
    public final static short FID_FRAGPERSONREQ = 0x007A;    //翻页请求
    public final static short FID_FRAGPERSONRSP = 0x007B;    //翻页应答
    public final static short FID_WEBLOGREQ = 0x007E;        //登录网页
    public final static short FID_WEBLOGRSP = 0x007F;        //登录网页应答

    //门店封面相关功能
    public final static short FID_REFRESHSUPERVISESHOPSREQ = 0x0074;//刷新门店请求
    /**
     * 0x75 answers 0x74.
     */
    public final static short FID_REFRESHSUPERVISESHOPSRSP = 0x0075;//刷新门店应答
    /**
     * 0x80 (128) has no TID constant of the same name.
     */
    public final static short FID_SHOPPICRSP = 0x0080;            //门店封面应答
    /**
     * 0x81 is the request and 0x82 the response.
     */
    public final static short FID_SEARCHNEXTTABLEREQ = 0x0081;            //img请求
    public final static short FID_SEARCHNEXTTABLERSP = 0x0082;            //img应答
    /**
     * 0x83 through 0xA3 repeat the TID values of the same names; each is written with eight hex
     * digits but fits a short.
     */
    public final static short FID_CHANGEINTEGRALREQ = 0x00000083;		//积分排行请求
    public final static short FID_CHANGEINTEGRALRSP = 0x00000084;		//积分排行应答
    public final static short FID_COMSUMPTIONDETAILREQ = 0x00000085;		//消费明细请求
    public final static short FID_COMSUMPTIONDETAILRSP = 0x00000086;		//消费明细应答
    public final static short FID_MEMBERINTEGRALDETAILREQ = 0x00000087;		//会员积分明细请求
    public final static short FID_MEMBERINTEGRALDETAILRSP = 0x00000088;		//会员积分明细应答
    public final static short FID_APPUPDATEREQ = 0x00000089;		//app升级
    public final static short FID_APPUPDATERSP = 0x0000008a;		//app升级
    public final static short FID_NOTICEREADNUMREQ = 0x0000008b;		//获取通知未读数
    public final static short FID_NOTICEREADNUMRSP = 0x0000008c;		//获取通知未读数
    public final static short FID_SMALLRANKREQ = 0x0000008d;		//区域排名请求
    public final static short FID_SMALLRANKRSP = 0X0000008e;		//区域排名应答
    public final static short FID_NOTICEREADLISTREQ = 0x00000090;		//主题通知列表
    public final static short FID_NOTICEREADLISTRSP = 0x00000091;		//主题通知列表
    public final static short FID_SUBMITPICCOMMENTREQ = 0x00000092;		//主题通知评论
    public final static short FID_SUBMITPICCOMMENTRSP = 0x00000093;		//主题通知评论
    public final static short FID_SYNCHRONOUSMEMBERREQ = 0x00000094;		//同步顾客
    public final static short FID_SYNCHRONOUSMEMBERRSP = 0x00000095;		//同步顾客
    public final static short FID_REFRESHINTEGRALITEMREQ = 0x00000096;		//刷新积分商品
    public final static short FID_REFRESHINTEGRALITEMRSP = 0x00000097;		//刷新积分商品
    public final static short FID_INTEGRALEXCHANGEPRODUCTREQ = 0X00000098;//兑换积分商品请求
    public final static short FID_INTEGRALEXCHANGEPRODUCTRSP = 0X00000099;//兑换积分商品应答
    public final static short FID_MODIFYPASSWORDREQ = 0x0000009A;		//修改密码
    public final static short FID_MODIFYPASSWORDRSP = 0x0000009B;		//修改密码
    public final static short FID_REFRESHCOMMODITYREQ = 0X0000009C;//获取商品清单请求
    public final static short FID_REFRESHCOMMODITYRSP = 0X0000009D;//获取商品清单应答
    public final static short FID_GETCOMMODITYREQ = 0X0000009E;//获取商品请求
    public final static short FID_GETCOMMODITYRSP = 0X0000009F;//获取商品应答
    public final static short FID_EXCHANGECODEREQ = 0X000000A0;//兑换码兑换商品请求
    public final static short FID_EXCHANGECODERSP = 0X000000A1;//兑换码兑换商品应答
    /**
     * 0xA2/0xA3 equal TID_SUBMITCOMMENTREQ/RSP.
     */
    public final static short FID_SUBMITCOMMENTREQ = 0X000000A2;//工作日志评论
    public final static short FID_SUBMITCOMMENTRSP = 0X000000A3;//工作日志评论


    /**
     * 0x0003 and 0x00FF are 3 and 255, the same values as TID_NEWNOTICEREQ and
     * TID_NOTIFICATIONRSP.
     */
    public final static short FID_NEWNOTICEREQ = 0x0003;    //新的通知拉取请求(00000003)
    public final static short FID_NOTIFICATIONRSP = 0x00FF;         //通知中心数据拉取应答(000000FF)

    /**
     * 0xFFF is 4095 and 0xFFE is 4094, above every 0x00xx feature code but below the
     * service-address pair.
     */
    public final static short FID_VERIFY = (short) 0xFFF;             // VERIFY
    public final static short FID_OPTRSPFIELD = (short) 0xFFE;        //内容服务器通告操作应答内容
    /**
     * 0x7FFE and 0x7FFF are 32766 and 32767; 32767 is the largest positive short.
     */
    public final static short FID_SERVICEADDRESSREQ = 0x7FFE;
    public final static short FID_SERVICEADDRESSRSP = 0x7FFF;

}
