package com.veldedex.sumei.constants;

/**
 * 存放接口参数的类
 */
public class InterfaceParams {

    /**
     * 获取轮播图参数
     */
    public static final String shouye_banner = "activity/home";

    /**
     * 获取活动轮播图参数
     */
    public static final String banner_info = "activity/info";

    /**
     * 获取分享信息
     */
    public static final String HELP_SHARE = "help/share";

    /**
     * 获取推荐礼物（主页）
     */
    public static final String home_recommend = "home/recommend";

    /**
     * 获取活动分类（主页）
     */
    public static final String home_activity = "home/activity";

    /**
     * 获取版本信息
     */
    public static final String HELP_VERSION = "help/version";

    /**
     * 检测手机号是否已被注册或者是否合法（注册）
     */
    public static final String USER_CREATE = "user/Create";

    /**
     * 发送短信验证码
     */
    public static final String SMS_LOGIN = "sms/send";

    /**
     * 校验短信验证码
     */
    public static final String SMS_VERIFY = "sms/verify";

    /**
     * 登录（设置支付密码）
     */
    public static final String USER_LOGIN = "user/login";

    /**
     * 重置密码
     */
    public static final String USER_RESET = "user/reset";

    /**
     * 获取用户信息
     */
    public static final String USER_INFO = "user/info";

    /**
     * 用户喜欢
     */
    public static final String USER_LOVE = "user/love";

    /**
     * 获取收货地址
     */
    public static final String ADDRESS_INDEX = "address/index";

    /**
     * 添加修改地址
     */
    public static final String ADDRESS_SAVE = "address/save";
    /**
     * 设置默认地址
     */
    public static final String ADDRESS_SETDEFAULT = "address/setDefault";
    /**
     * 删除收货地址
     */
    public static final String ADDRESS_DELETE = "address/delete";

    /**
     * 获取商品查询信息
     */
    public static final String GOODS_SEARCH = "goods/search";

    /**
     * 获取商品详情接口参数
     */
    public static final String GOODS_INFO = "goods/info";

    /**
     * 获取拉动显示的推荐商品列表
     */
    public static final String goods_guess = "goods/guess";

    /**
     * 获取拉动显示的推荐商品列表(小部件)
     */
    public static final String widgetgoods_guess = "goods/widgetguess";

    /**
     * 获取已登录用户购物车的列表
     */
    public static final String GOODSCAR_GOODS_LIST = "cart/views";

    /**
     * 获取未登录用户购物车的列表
     */
    public static final String GOODSCAR_GOODS_VIEW = "cart/view";

    /**
     * 添加商品到购物车
     */
    public static final String add_goodsCar = "cart/add";

    /**
     * 修改购物车的商品数量
     */
    public static final String GOODSCAR_GOODS_EDIT = "cart/edit";

    /**
     * 心意推荐
     */
    public static final String RECOMMEND_GOOD_LIST = "specialty/info";

    /**
     * 查看我喜欢的商品
     */
    public static final String LOVE_GOODS = "love/goods";

    /**
     * 设置喜欢的商品，$where:数据字段介绍：is（0：状态{1=喜欢，0=取消}）
     */
    public static final String LOVE_SET = "favorite/set";

    /**
     * 设置收藏
     */
    public static final String FAVOURITE_SET = "favorite/set";

    /**
     * 获取系统菜单列表，不分层级
     */
    public static final String menu_menu300 = "menu/mutil";

    /**
     * 查看更多
     */
    public static final String menu_more = "menu/more";

    /**
     * 更多的新品
     */
    public static final String MORE_NEW_GOODS = "home/getMoreNewGoods";


    /**
     * 主页的专题信息
     */
    public static final String GET_ACTIVITY = "home/getActivity";

    /**
     * 搭配推荐
     */
    public static final String GET_FITTING = "home/getFitting";

    /**
     * 订单结算
     */
    public static final String GOODS_CAR_ORDER_INDEX = "order/checkout";

    /**
     * 订单结算提交
     */
    public static final String GOODS_CAR_ORDER_WALLETSUBMIT = "order/checkSubmit";

    /**
     * 订单列表
     */
    public static final String ORDER_INDEX = "order/index";

    /**
     * 订单信息
     */
    public static final String ORDER_INFO = "order/info";

    /**
     * 预约订单列表
     */
    public static final String ORDER_ORDERLIST = "order/orderList";

    /**
     * 预约订单详情
     */
    public static final String ORDER_ORDERDETAIL = "order/orderDetail";

    /**
     * 预约订单提交
     */
    public static final String ORDER_SUBMIT = "order/submit";

    /**
     * 订单支付使用钱包部分或全部
     */
    public static final String ORDER_WALLETSUBMIT = "order/walletsubmit";

    /**
     * 未支付订单数量
     */
    public static final String ORDER_UNPAYCNT = "order/unpaycnt";

    /**
     * 订单支付
     */
    public static final String ORDER_PAYMENT = "order/payment";

    /**
     * 支付表单
     */
    public static final String PAYMENT_PAYFORM = "/payment/payform";

    /**
     * 领取优惠券
     */
    public static final String COUPON_INDEX = "coupon/index";

    /**
     * 领取可转赠礼品卡
     */
    public static final String GIFTCARD_CARDS = "giftcard/cards";

    /**
     * 可转增礼品卡转赠
     */
    public static final String GIFTCARD_TRANSFER = "giftcard/transfer";

    /**
     * 点赞取消点赞
     */
    public static final String TOPIC_LIKE = "topic/like";

    /**
     * 取消订单
     */
    public static final String ORDER_CANCLE = "order/cancel";

    /**
     * 提交订单时候判断商品库存是否可以购买
     */
    public static final String CHECK_ORDER_STOCK = "order/checkOrderStock";
    /**
     * 商品库存
     */
    public static final String GOODS_STOCK = "goods/stock";
    /**
     * 反馈
     */
    public static final String HELP_FEEDBACK = "help/feedback";


    /**
     * 获取款项列表
     */
    public static final String REFUND_GETAPPEAL = "refund/getAppeal";

    /**
     * 热门搜索
     */
    public static final String MENU_HOT = "menu/hot";

    /**
     * 新版热门搜索
     */
    public static final String MENU_INDEX = "menu/index";

    /**
     * 启动页
     */
    public static final String HELP_START = "help/start";

    /**
     * logo
     */
    public static final String LOGO_IMG = "help/cover";


    /**
     * 旧版支付宝支付码
     */
    public static final String HELP_OLD_ALIPAY = "help/alipay";

    /**
     * 支付
     */
    public static final String HELP_ALIPAY = "help/payment";

    /**
     * 协议
     */
    public static final String AGREEMENT_AGREEMENT = "help/agreement";

    /**
     * 用户统计信息
     */
    public static final String USER_COUNT = "user/count";

    /**
     * 退款的列表
     */
    public static final String REFUND_GETAPPLYS = "refund/getApplys";

    /**
     * 预约新商品
     */
    public static final String SPECIALTY_GROUP = "specialty/group";

    /**
     * 预约列表
     */
    public static final String SPECIALTY_LISTS = "specialty/lists";

    /**
     * 选择物流方式
     */
    public static final String ORDER_EXPRESS_LIST = "order/getExpressList";


    /**
     * 主题的商（热卖，主题，活动）
     */
    public static final String CMS_ONCE = "cms/once";

    /**
     * 主题商品列表
     */
    public static final String CMS_ITEM_LIST = "cms/items";

    /**
     * 签到
     */
    public static final String USER_CHECK = "user/check";

    /**
     * 获取余额
     */
    public static final String USER_BALANCE = "user/balance";

    /**
     * 通用订单支付接口
     */
    public static final String payment_unipaysubmit = "payment/unipaysubmit";

    /**
     * 微信支付
     */
    public static final String paycenter_wxpaysubmit = "paycenter/wxpaysubmit";

    /**
     * 活动、週末、推荐个护等等。
     */
    public static final String ACTIVE_INDEX = "active/index";

    /**
     * 周末
     */
    public static final String WEEKEND_INDEX = "weekend/index";

    /**
     * 登出
     */
    public static final String USER_LOGOUT = "user/logout";

    /**
     * 申述详情
     */
    public static final String REFUND_INFO = "refund/info";

    /**
     * 在线申述
     */
    public static final String REFUND_APPLY = "refund/apply";

    /**
     * 问题及申诉建议
     */
    public static final String REFUND_APPEAL = "refund/appeal";


    /**
     * 育儿专家
     */
    public static final String DOCTOR_LIST = "doctor/index";

    /**
     * 专家主页
     */
    public static final String DOCTOR_INFO = "doctor/info";

    /**
     * 专家分享
     */
    public static final String DOCTOR_TOPIC = "doctor/topic";


    /**
     * 主题评论
     */
    public static final String TOPIC_COMMENT = "topic/comment";

    /**
     * 解决疑难和问题的列表
     */
    public static final String TOPIC_GETCOMMENT = "topic/getcomment";
    /**
     * 友情链接
     */
    public static final String LINK_INFO = "links/info";

    /**
     * 主题管理
     */
    public static final String TOPIC_INDEX = "topic/index";

    /**
     * 主题详情
     */
    public static final String TOPIC_INFO = "topic/info";

    /**
     * 保存主题
     */
    public static final String TOPIC_SAVE = "topic/save";

    /**
     * 发送消息
     */
    public static final String TOPIC_MESSAGE = "topic/message";

    /**
     * 用户私信
     */
    public static final String TOPIC_VIEWMESSAGE = "topic/viewMessage";

    /**
     * 用户转赠
     */
    public static final String TRANSFER_INFO = "transfer/infos";

    /**
     * 接收礼品卡转赠
     */
    public static final String TRANSFER_SHIPPING_INFO = "transfer/shippingInfo";

    /**
     * 退款申请
     */
    public static final String APPLYS = "refund/applys";

    /**
     * 申请退货商品信息
     */
    public static final String ORDER_ORDERS = "order/orders";

    /**
     * 举报
     */
    public static final String TOPIC_REPORT = "topic/report";

    /**
     * 推送消息设置
     */
    public static final String NOTIFY_SET = "notify/set";

    /**
     * 礼品卡活动卡库存
     */
    public static final String GIFTCARD_ACTIVITY = "giftcard/active";

    /**
     * 礼品盒列表
     */
    public static final String GIFT_BOX = "package/views";

    /**
     * 单个礼品盒
     */
    public static final String GIFT_BOX_ONE = "package/view";

    /**
     * 可更换商品列表
     */
    public static final String CHANGE_GOODS = "order/getChangeGoodsList";

    /**
     * 贺卡列表
     */
    public static final String GIFT_CARD = "greetingcard/views";

    /**
     * 专题商品
     */
    public static final String GOODS_SPECIAL = "goods/special";

    /**
     * vbar列表
     */
    public static final String VBAR_BARS = "vbar/bars";

}
