/*
 * Runs the asset tab: income figures, shortcuts to holdings, trades and account, a message row,
 * and an avatar that doubles as the login button. Login state is read from AppConfig.tokenId and
 * AppConfig.loggedIn; onResume and refreshData call syncLoginState, which picks refreshUi with or
 * without the login animation. refreshUi asks the server for user info through RequestDispatcher,
 * and onResponse posts the outcome under message ids that onEvent handles by storing the info and
 * filling the AutoNumber views. onActivityResult takes results from login, account details,
 * gallery and camera; a picked image is scaled, cached and sent through UploadManager.
 */
package com.brinofen.jyq.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinofen.common.IdSequence;
import com.brinofen.common.ImageManager;
import com.brinofen.common.JsonRequestTask;
import com.brinofen.common.Logger;
import com.brinofen.common.RequestDispatcher;
import com.brinofen.common.ResponseListener;
import com.brinofen.common.StringUtils;
import com.brinofen.common.UploadManager;
import com.brinofen.common.UploadManager.ProgressCallback;
import com.brinofen.common.view.AutoNumber;
import com.brinofen.jyq.activity.AccountDetailsActivity;
import com.brinofen.jyq.activity.BaseActivity;
import com.brinofen.jyq.activity.EveryProfitActivity;
import com.brinofen.jyq.activity.HaveCastProductsActivity;
import com.brinofen.jyq.activity.PushMessageActivity;
import com.brinofen.jyq.activity.TransactionRecordsActivity;
import com.brinofen.jyq.activity.VerificationMobileActivity;
import com.brinofen.jyq.activity.lock.UserPrefs;
import com.brinofen.jyq.bean.req.BaseReq;
import com.brinofen.jyq.bean.req.BaseReqData;
import com.brinofen.jyq.bean.req.IncomeListReqData;
import com.brinofen.jyq.bean.req.SetUserPicReqData;
import com.brinofen.jyq.bean.req.UploadFileReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.IndexUserInfoResp;
import com.brinofen.jyq.cache.AppConfig;
import com.brinofen.jyq.cache.DataKeeper;
import com.symdata.jyq.R;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的资产界面
 */
public class PropertyFragment extends BaseTabFragment implements OnClickListener, ResponseListener {

  // 请求码:登录页
  public static final int REQ_LOGIN = IdSequence.nextId++;
  // 请求码:账户详情页
  public static final int REQ_ACCOUNT_DETAILS = IdSequence.nextId++;

  // 消息id:请求用户信息成功后,返回用户信息
  private static final int MSG_USER_INFO = IdSequence.nextId++;

  // 结果码:账户详情页,注销
  public static final int RESULT_LOGOUT = IdSequence.nextId++;
  // 消息id:请求用户信息失败
  public static final int MSG_QUERY_FAILED = IdSequence.nextId++;
  // 标识，请求头像上传
  private static final int TASK_UPLOAD_AVATAR = IdSequence.nextId++;
  // 消息id:token失败
  private static final int MSG_TOKEN_ERROR = IdSequence.nextId++;
  // 选择图片请求码
  public static final int REQ_PICK_IMAGE = IdSequence.nextId++;
  // 调用相机请求码
  public static final int REQ_TAKE_PHOTO = IdSequence.nextId++;

  // 昨日收益
  private AutoNumber yesterdayIncomeView;
  // 总收益
  private AutoNumber totalIncomeView;
  // 交易中资金
  private AutoNumber dealingAmtView;
  // 交易中的产品数量
  private AutoNumber dealingPropertyView;
  /**
   * Last user info taken from a MSG_USER_INFO event; it stays null until the first successful
   * query, and updateIncomeViews and refreshLoginView return or fall back to the default logo
   * while it is null.
   */
  private IndexUserInfoResp userInfo = null; // 用户详细数据

  // 头像上传结果回调
  private ProgressCallback responseCallback = new AvatarUploadCallback(this);

  int pendingCount = 0;
  /**
   * Gate for updateIncomeViews: figures are written only while this is true, and refreshUi(true)
   * clears it after login.
   */
  boolean statsLoaded = true;

  /**
   * Non-null while a user info query is in flight; requestUserInfo sends nothing new until
   * onResponse clears it.
   */
  JsonRequestTask pendingRequest = null; // 请求中的任务

  private TextView loginText;

  private RelativeLayout loggedInLayout;

  private ImageView loginImage;

  // 收益布局 未登录时 layout.setVisibility(4)-隐藏
  private LinearLayout profitLayout;
  // 累计收益布局 未登录时 layout.setVisibility(4)-隐藏
  private LinearLayout secondLayout;
  // 推送消息布局 未登录时 layout.setVisibility(8)-隐藏
  private LinearLayout msgLayout;
  // 待收益布局 未登录时 layout.setVisibility(4)-隐藏
  private LinearLayout thirdLayout;

  // 分割线
  private View dividerView;
  // 登录线性布局
  LinearLayout loginLayout;

  // 领取收益
  private LinearLayout getMoneyLayout;
  // 当前持有产品
  private LinearLayout haveProductLayout;
  // 交易记录
  private LinearLayout tradeRecordLayout;
  // 账户详情布局
  private LinearLayout accountDetailsLayout;

  // 图片上传
  private Uri imageUri;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Only the pixel height chooses the layout: a 480x800 screen gets the small variant, a
    // 720x1280 screen the normal one.
    DisplayMetrics metric = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
    int width = metric.widthPixels; // 屏幕宽度（像素）
    int height = metric.heightPixels; // 屏幕高度（像素）

    // 初始化布局
    if (height <= 800) {
      rootView = inflater.inflate(R.layout.jyq_fragment_my_property_small, null);
    } else {
      rootView = inflater.inflate(R.layout.jyq_fragment_my_property, null);
    }

    // initViews has to run first, since bindListeners and refreshUi use the fields it fills.
    initViews(rootView);
    // 绑定监听
    bindListeners();

    // No animation here; when a token already exists this also starts the user info query.
    refreshUi(false); // 初始未登录
    return rootView;
  }

  /**
   * Views are matched by reference. The four account shortcuts need AppConfig.tokenId; without it
   * they start VerificationMobileActivity for REQ_LOGIN, so a successful login is seen in
   * onActivityResult. Messages and daily profit open without a token check.
   */
  @Override
  public void onClick(View v) {
    if (v == getMoneyLayout) {
      // 领取收益
      if (AppConfig.tokenId != null) {
        Intent intent = new Intent(this.getActivity(), HaveCastProductsActivity.class);
        // Same activity as the holdings shortcut, which sends no extra; here isHaveCast is false.
        intent.putExtra("isHaveCast", false);
        startActivity(intent);
      } else {
        // 启动激活用户界面
        Intent intent = new Intent(this.getActivity(), VerificationMobileActivity.class);
        startActivityForResult(intent, REQ_LOGIN);
      }

    } else if (v == haveProductLayout) {
      // 当前持有产品
      if (AppConfig.tokenId != null) {
        // 进入当前持有
        Intent intent = new Intent(this.getActivity(), HaveCastProductsActivity.class);
        startActivity(intent);
      } else {
        // 启动激活用户界面
        Intent intent = new Intent(this.getActivity(), VerificationMobileActivity.class);
        startActivityForResult(intent, REQ_LOGIN);
      }

    } else if (v == tradeRecordLayout) {
      // 交易记录
      if (AppConfig.tokenId != null) {
        // 进入交易记录
        Intent intent = new Intent(this.getActivity(), TransactionRecordsActivity.class);
        startActivity(intent);
      } else {
        // 启动激活用户界面
        Intent intent = new Intent(this.getActivity(), VerificationMobileActivity.class);
        startActivityForResult(intent, REQ_LOGIN);

      }

    } else if (v == accountDetailsLayout) {
      if (AppConfig.tokenId != null) {
        Intent intent = new Intent(getActivity(), AccountDetailsActivity.class);
        // Started for a result so that RESULT_LOGOUT from the account screen can reset this tab.
        startActivityForResult(intent, REQ_ACCOUNT_DETAILS);
      } else {
        Intent intent = new Intent(getActivity(), VerificationMobileActivity.class);
        startActivityForResult(intent, REQ_LOGIN);
      }
    } else if (v == msgLayout) {
      // 消息中心
      Intent intent = new Intent(getActivity(), PushMessageActivity.class);
      startActivity(intent);
    } else if (v == loginImage || v == loginText) {
      // 未登录下点击“登录”，进入登录界面
      if (AppConfig.tokenId == null) {
        // Reached only without a token; a tap on the avatar or login text while logged in does
        // nothing.
        Intent intent = new Intent(this.getActivity(), VerificationMobileActivity.class);
        startActivityForResult(intent, REQ_LOGIN);
      }
    } else if (v == profitLayout) {
      // 进入每日收益界面
      Intent intent = new Intent(getActivity(), EveryProfitActivity.class);
      startActivity(intent);
    }

  }

  /**
   * Branches on request code; a login result other than RESULT_OK, or an account result other than
   * RESULT_LOGOUT, changes nothing. The camera branch runs whatever the result code and reads the
   * imageUri set by takePhoto.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    Logger.debug("登录成功后更新数据");
    // Only a RESULT_OK from login marks the user logged in, plays the animated refresh and asks for a lock pattern.
    if (requestCode == REQ_LOGIN) {
      if (resultCode == Activity.RESULT_OK) {
        // Setting both the fragment copy and AppConfig leaves a later syncLoginState no difference
        // to act on, so it does not refresh a second time.
        loggedIn = true;
        AppConfig.loggedIn = true;
        refreshUi(true);
        showLockSetupDialog();
      }
    } else if (requestCode == REQ_ACCOUNT_DETAILS) {
      if (resultCode == RESULT_LOGOUT) {
        // Same pairing as for login, so syncLoginState does not redo the logged-out refresh.
        loggedIn = false;
        AppConfig.loggedIn = false;
        refreshUi(false);
      }
    } else if (requestCode == REQ_PICK_IMAGE) {
      // 选择图片后回调
      handlePickedImage(requestCode, resultCode, data);
    } else if (requestCode == REQ_TAKE_PHOTO) {
      // 调用相机后回调
      uploadCompressedImage();
    }
  }

  /**
   * 压缩拍摄的图片并保存
   */
  public void uploadCompressedImage() {
    // Reads the photo the camera wrote to imageUri, scales it with limits 800 and 800 and saves it
    // to the image cache; unlike handlePickedImage, nothing is uploaded. Any exception is logged
    // and swallowed.
    ContentResolver cr = getActivity().getContentResolver();
    try {
      InputStream in = cr.openInputStream(imageUri);
      byte[] buff = StringUtils.readBytes(in);
      // A null or empty read saves nothing.
      if (buff == null || buff.length == 0) {
      } else {
        Bitmap bitmap = ImageManager.decodeSampledBytes(buff); // 从字节数组创建位图
        Bitmap bitcompressed = ImageManager.scaleBitmap(bitmap, 800, 800);
        ImageManager.saveBitmapToCache(bitcompressed);
        // 释放位图对象
        if (bitmap != null && bitcompressed != bitmap) {
          // Recycled only when scaleBitmap returned a separate object; if it handed back the same
          // bitmap, recycling it would also recycle bitcompressed.
          bitmap.recycle();
        }
      }

    } catch (Exception e) {
      Log.e("Exception", e.getMessage(), e);
    }

  }

  /**
   * Acts only on RESULT_OK with an Intent. It reads the picked content, scales it with limits 800
   * and 900, saves it to the cache and uploads that file, passing TASK_UPLOAD_AVATAR and
   * responseCallback to UploadManager.
   */
  public void handlePickedImage(int requestCode, int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK && data != null) {
      Uri uri = data.getData();
      ContentResolver cr = getActivity().getContentResolver();
      try {
        InputStream in = cr.openInputStream(uri);
        byte[] buff = StringUtils.readBytes(in);
        if (buff == null || buff.length == 0) {
        } else {
          Bitmap bitmap = ImageManager.decodeSampledBytes(buff); // 从字节数组创建位图
          Bitmap bitcompressed = ImageManager.scaleBitmap(bitmap, 800, 900);
          String compressedImage = ImageManager.saveBitmapToCache(bitcompressed);
          // 请求HTTP上传
          UploadFileReqData reqData = new UploadFileReqData(compressedImage);
          BaseReq request = new BaseReq(AppConfig.uploadPicEndpoint, reqData);
          Map<String, File> files = new HashMap<String, File>();
          File file = new File(compressedImage);
          // The map key is the part after the last '/', so a path /a/b/c.jpg is sent as c.jpg;
          // with no '/', lastIndexOf gives -1 and the whole path is used.
          files.put(compressedImage.substring(compressedImage.lastIndexOf("/") + 1), file);

          UploadManager.getInstance().upload(AppConfig.buildApiUrl(AppConfig.uploadPicEndpoint), TASK_UPLOAD_AVATAR, null,
              files, responseCallback);
          // 释放位图对象
          if (bitmap != null && bitcompressed != bitmap) {
            // Same guard as in uploadCompressedImage: only an intermediate bitmap distinct from
            // the scaled one is recycled.
            bitmap.recycle();
          }
        }
      } catch (Exception e) {
        Log.e("Exception", e.getMessage(), e);
      }
    }
  }

  /**
   * 未设置锁屏密码时，弹框提示去设置
   */
  public void showLockSetupDialog() {
    // Prompts only when UserPrefs holds no lock password. The cast requires the host activity to
    // be a BaseActivity; cancel has no listener, and confirm opens LockSetupActivity through
    // LockSetupClickListener.
    if (UserPrefs.getLockPass(this.getActivity()) == null) {
      ((BaseActivity) getActivity()).showDefaultConfirmDialog(getString(R.string.jyq_err_title_error),
          getString(R.string.jyq_err_set_pass_error),
          "取消", null,
          "确定", new LockSetupClickListener(this));
    }
  }

  /**
   * Both layout variants chosen in onCreateView must contain every id looked up here, since the
   * other methods use these fields without null checks.
   */
  @Override
  public void initViews(View rootView) {
    // 资产界面：

    // 领取收益
    getMoneyLayout = (LinearLayout) rootView.findViewById(R.id.textViewGetMoney);
    // 当前持有产品
    haveProductLayout = (LinearLayout) rootView.findViewById(R.id.textViewHaveProduct);
    // 交易记录
    tradeRecordLayout = (LinearLayout) rootView.findViewById(R.id.textViewTradeRecord);
    // 账户详情
    accountDetailsLayout = (LinearLayout) rootView.findViewById(R.id.textViewAccountDetails);
    // 收益数据
    yesterdayIncomeView = (AutoNumber) rootView.findViewById(R.id.textViewYesterdayIncome);
    totalIncomeView = (AutoNumber) rootView.findViewById(R.id.textViewTotalIncome);
    dealingAmtView = (AutoNumber) rootView.findViewById(R.id.textViewDealingAmt);
    dealingPropertyView = (AutoNumber) rootView.findViewById(R.id.textViewDealingProperty);
    // 登录布局
    loginText = (TextView) rootView.findViewById(R.id.textViewLogin);
    loginImage = (ImageView) rootView.findViewById(R.id.imageLogin);
    // 登录后包含头像、登录布局
    loggedInLayout = (RelativeLayout) rootView.findViewById(R.id.isLoginTrue);
    // 消息布局
    msgLayout = (LinearLayout) rootView.findViewById(R.id.linearMsg);
    // 昨日收益布局
    profitLayout = (LinearLayout) rootView.findViewById(R.id.linearOne);
    // 待收益布局
    thirdLayout = (LinearLayout) rootView.findViewById(R.id.linearThree);
    // 累计收益布局
    secondLayout = (LinearLayout) rootView.findViewById(R.id.linearTwo);
    // 登录布局
    loginLayout = (LinearLayout) rootView.findViewById(R.id.linearLogin);

    // 分割线
    dividerView = rootView.findViewById(R.id.viewThree);
  }

  /**
   * Every bound view routes to onClick, which tells them apart by reference; secondLayout,
   * thirdLayout, loggedInLayout and the number views get no listener.
   */
  @Override
  public void bindListeners() {
    getMoneyLayout.setOnClickListener(this);
    haveProductLayout.setOnClickListener(this);
    tradeRecordLayout.setOnClickListener(this);
    accountDetailsLayout.setOnClickListener(this);

    msgLayout.setOnClickListener(this);
    loginImage.setOnClickListener(this);
    loginText.setOnClickListener(this);

    profitLayout.setOnClickListener(this);

  }

  // 更新登录信息
  public void updateLoginState() {
    // Visibility follows AppConfig.tokenId alone, not loggedIn. Income rows become INVISIBLE and
    // keep their space, so the layout does not shift, while the message row becomes GONE.
    if (AppConfig.tokenId != null) {
      // 收益全部显示
      profitLayout.setVisibility(View.VISIBLE);
      secondLayout.setVisibility(View.VISIBLE);
      thirdLayout.setVisibility(View.VISIBLE);
      // 消息显示
      msgLayout.setVisibility(View.VISIBLE);
      // 登录隐藏
      loginText.setVisibility(View.GONE);
    } else {
      // 收益隐藏
      profitLayout.setVisibility(View.INVISIBLE);
      secondLayout.setVisibility(View.INVISIBLE);
      thirdLayout.setVisibility(View.INVISIBLE);
      // 消息隐藏
      msgLayout.setVisibility(View.GONE);
      // 登录显示
      loginText.setVisibility(View.VISIBLE);
    }

  }

  // 界面刷新,登录退出后使用
  public void refreshLoginView() {
    updateLoginState();
    // The login block is pulled up by a negative top margin, -75 dp with a token and -175 dp
    // without; at density 2.0, dpToPx gives -149 and -349 px, because the cast truncates toward
    // zero.
    int topMarginDp = 0;
    if (AppConfig.tokenId != null) {
      topMarginDp = -75;
    } else {
      topMarginDp = -175;
    }
    // 更新布局
    RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) loginLayout.getLayoutParams();
    rl.topMargin = dpToPx(getActivity(), topMarginDp);
    loginLayout.setLayoutParams(rl);
    // The avatar shown so far is cleared first. Any missing piece, whether token, userInfo or
    // picture URL, falls back to the default logo, and the method returns before the image lookup.
    loginImage.setImageDrawable(null);
    if (AppConfig.tokenId == null || userInfo == null || userInfo.getUserPicUrl() == null) {
      // 未登录时显示样图
      loginImage.setBackgroundResource(R.drawable.jyq_icon_login_logo);
      return;
    }
    String url = userInfo.getUserPicUrl();
    // The cache key combines user id, avatar type and picture URL, the same kind of descriptor
    // onEvent receives with MSG_IMAGE_LOADED.
    ImageManager.ImageDesc imageDesc = new ImageManager.ImageDesc(userInfo.getUserId(), ImageManager.ImageDesc.TYPE_AVATAR, url);
    // 优先显示缓存中的图片
    Bitmap bitmap = ImageManager.getInstance().getBitmap(imageDesc);
    // On a cache miss the default logo stays; onEvent can draw the avatar once MSG_IMAGE_LOADED
    // arrives for an avatar descriptor.
    if (bitmap != null) {
      loginImage.setImageBitmap(toCircleBitmap(bitmap));
    } else {
      loginImage.setBackgroundResource(R.drawable.jyq_icon_login_logo);
    }

  }

  // 登录动画
  public void playLoginAnimation() {
    // 更新布局
    RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) loginLayout.getLayoutParams();
    // Places loginLayout at -175 dp, the margin refreshLoginView uses when logged out, before any
    // animation starts.
    rl.topMargin = dpToPx(getActivity(), -175);
    loginLayout.setLayoutParams(rl);

    // 登陆动画
    AnimationSet loginSet = new AnimationSet(true);
    // Every animation below lasts 800 ms, so the login block, divider and income rows move
    // together.
    TranslateAnimation loginTranAnim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
        Animation.ABSOLUTE, 0, dpToPx(this.getActivity(), 100), dpToPx(this.getActivity(), 100));
    loginTranAnim.setDuration(800); // 0.8秒
    loginSet.addAnimation(loginTranAnim);

    // 分割线动画
    AnimationSet dividerSet = new AnimationSet(true);
    TranslateAnimation dividerTranAnim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
        dpToPx(this.getActivity(), 40), dpToPx(this.getActivity(), 40),
        Animation.ABSOLUTE, 0);
    dividerTranAnim.setDuration(800); // 0.8秒
    dividerSet.addAnimation(dividerTranAnim);

    // 收益动画
    AnimationSet profitSet = new AnimationSet(true);
    // Income rows fade from transparent to opaque while the translate in the same set moves them;
    // AnimationSet(true) gives both one interpolator.
    AlphaAnimation profitTranAnim = new AlphaAnimation(0, 1);
    profitTranAnim.setDuration(800);
    profitSet.addAnimation(profitTranAnim);
    TranslateAnimation tran = new TranslateAnimation(Animation.ABSOLUTE, 0,
        Animation.ABSOLUTE, 0, dpToPx(this.getActivity(), 40),
        dpToPx(this.getActivity(), 40), Animation.ABSOLUTE, 0);
    tran.setDuration(800);

    profitSet.addAnimation(tran);

    // 执行动画
    profitLayout.startAnimation(profitSet);
    // The same set object drives both income rows, so they move identically.
    secondLayout.startAnimation(profitSet);
    dividerView.startAnimation(dividerSet);
    loginLayout.startAnimation(loginSet);
    // 为登录动画绑定监听
    loginTranAnim.setAnimationListener(new LoginAnimationListener(this));

  }

  // 刷新界面
  public void refreshUi(boolean needAnimation) {
    // 刷新用户数据
    if (!needAnimation) { // 没有动画需求，
      // 已登录用户请求数据
      if (AppConfig.tokenId != null) {
        // Plain path: with a token, fetch user info behind the full-screen loading state and show
        // any userInfo already held, then lay out again with refreshLoginView.
        requestUserInfo(false);
        updateIncomeViews();
      }
      // 刷新登录界面配置，不需要动画
      this.refreshLoginView();
    } else {
      // 刷新登录界面
      updateLoginState();

      // 登录动画
      playLoginAnimation();

      // 请求用户信息
      requestUserInfo(true);
      // Animated path, used after login: only visibility is updated, the query runs silently, and
      // clearing statsLoaded stops updateIncomeViews from writing figures.
      statsLoaded = false;
    }
  }

  // dip->px
  public static int dpToPx(Context c, float dp) {
    // Adds 0.5 before the int cast. That rounds positive values half up, e.g. 75 dp at density 1.5
    // is 112.5 + 0.5 = 113 px, but truncates negatives toward zero, e.g. -75 dp gives -112 px.
    float density = c.getResources().getDisplayMetrics().density;
    int px = (int) (density * dp + 0.5f);
    return px;
  }

  // 同步登录界面
  public void syncLoginState() {
    // Decides whether and how to refresh. A login change animates only when the new state is
    // logged in: loggedIn false with AppConfig.loggedIn true plays the animation, while the
    // reverse refreshes plainly.
    boolean needAnimation = false;
    boolean needRefresh = false;
    if (loggedIn != AppConfig.loggedIn) {
      needRefresh = true;
      needAnimation = AppConfig.loggedIn;
      // 登陆成功后，修改登陆状态
      loggedIn = AppConfig.loggedIn;
    }
    // A network error from the last response, now that the server is not marked unreachable,
    // forces a plain refresh and overrides any animation chosen above.
    if (networkError && !AppConfig.serverUnreachable) {
      needRefresh = true;
      needAnimation = false;
    }
    // 标记被置位时，清除标记并强制无动画刷新
    if (AppConfig.propertyNeedsRefresh) {
      // The flag is cleared here, so each setting triggers one plain refresh only.
      AppConfig.propertyNeedsRefresh = false;
      needRefresh = true;
      needAnimation = false;
    }
    if (needRefresh) {
      refreshUi(needAnimation);
    }
  }

  @Override
  public void refreshData() {
    // Same check as onResume.
    syncLoginState();
  }

  @Override
  public void onResume() {
    super.onResume();
    syncLoginState();
  }

  public void updateIncomeViews() {
    // Needs a userInfo and a set statsLoaded; otherwise the views keep their previous numbers.
    if (userInfo == null) {
      return;
    }
    if (statsLoaded) {
      yesterdayIncomeView.setNumberText(userInfo.getYesterdayIncome(), TextView.BufferType.NORMAL, 0);
      totalIncomeView.setNumberText(userInfo.getTotalIncome(), TextView.BufferType.NORMAL, 0);
      dealingAmtView.setNumberText(userInfo.getDealingAmt(), TextView.BufferType.NORMAL, 0);
      dealingPropertyView.setNumberText(userInfo.getDealingProperty(), TextView.BufferType.NORMAL, 0);
    }
  }

  @Override
  public void onEvent(int msgId, Object... args) {
    // Handles the message ids posted from onResponse and IdSequence.MSG_IMAGE_LOADED.
    if (msgId == MSG_USER_INFO) {
      // 获得用户信息
      userInfo = (IndexUserInfoResp) args[0];
      if (userInfo != null) {
        AppConfig.indexUserinfoResp = userInfo;
        // 保存数据
        DataKeeper.saveIndexUserInfo(this.getActivity());
        // 显示数据
        updateIncomeViews();
      }
    } else if (msgId == MSG_QUERY_FAILED) {
      // 请求数据失败
      refreshUi(false);
    } else if (msgId == IdSequence.MSG_IMAGE_LOADED) {
      // 头像加载完成，直接显示
      ImageManager.ImageDesc desc = (ImageManager.ImageDesc) args[0];
      int type = desc.getType();
      // Only avatar descriptors are drawn; other image types are ignored, and a cache miss leaves
      // the current image.
      if (type == ImageManager.ImageDesc.TYPE_AVATAR) {
        Bitmap bitmap = ImageManager.getInstance().getBitmap(desc);
        if (bitmap != null) {
          loginImage.setImageBitmap(toCircleBitmap(bitmap));
        }
      }
    } else if (msgId == MSG_TOKEN_ERROR) {
      // token失效
      BaseActivity.clearSession(getActivity());
      // After BaseActivity.clearSession, redraws without animation from whatever login state
      // remains.
      refreshUi(false);
    }
  }

  // 请求收益列表
  public void requestIncomeList() {
    // Requests the first page, with the page number sent as the string "1"; the reply reaches
    // onResponse under incomeListEndpoint.
    IncomeListReqData reqData = new IncomeListReqData();
    reqData.setPageNum("1");
    BaseReq request = new BaseReq(AppConfig.incomeListEndpoint, reqData);
    RequestDispatcher.getInstance().newJsonRequest(this.getActivity(), request, this);
  }

  // 主页-查询收益信息
  public void requestUserInfo(boolean silent) {
    // At most one user info query runs at a time: a call while pendingRequest is set is dropped,
    // so repeated refreshes do not stack requests.
    if (pendingRequest == null) {
      // A silent request skips the full-screen loading state, which is used after login while the
      // animation plays.
      if (!silent) {
        postFullLoading(false, 0);
      }
      BaseReqData reqData = new BaseReqData();
      BaseReq request = new BaseReq(AppConfig.indexUserInfoEndpoint, reqData);
      // Kept so that onResponse can cancel and release it.
      pendingRequest = RequestDispatcher.getInstance().newJsonRequest(this.getActivity(), request, this);
    }
  }

  // 请求设置头像
  public void requestSetUserPic() {
    // Sends a fixed picture address; the reply is matched in onResponse by setUserPicEndpoint.
    SetUserPicReqData reqData = new SetUserPicReqData();
    reqData.setPicUrl("http://p2.wmpic.me/article/2014/12/29/1419822943_DLWozbXW_215x185.jpg");
    BaseReq request = new BaseReq(AppConfig.setUserPicEndpoint, reqData);
    RequestDispatcher.getInstance().newJsonRequest(this.getActivity(), request, this);
  }

  /**
   * Runs for each request this fragment sends and routes by response key. networkError is
   * overwritten by every response, so syncLoginState sees only the latest outcome. Always returns
   * false.
   */
  @Override
  public boolean onResponse(BaseResp response) {

    // 请求返回错误,通常为网络超时
    if ("RESP_NET_ERROR".equals(response.getRspCd())) {
      networkError = true;
    } else {
      networkError = false;
    }

    // Every indexUserInfoEndpoint response releases pendingRequest, whatever its result, so a failed
    // query does not block later requests.
    if (response.getKey().equals(AppConfig.indexUserInfoEndpoint)) {
      // 查询用户信息
      cancelRequest(pendingRequest);
      pendingRequest = null;
      if (response.isOk()) {
        resetState();
        // 获得用户信息
        postEvent(MSG_USER_INFO, response);
      } else if (response.isTokenError(response.getRspCd())) {
        // token失效，清空会话
        resetState();
        postEvent(MSG_TOKEN_ERROR);
      } else {
        if (!StringUtils.isEmpty(response.getRspInf())) {
          // The server's message is used when non-empty, otherwise a fixed fallback text; both are
          // tagged MSG_QUERY_FAILED, the id onEvent answers with refreshUi(false).
          postErrorData(false, 0, MSG_QUERY_FAILED, response.getRspInf());
        } else {
          postErrorData(false, 0, MSG_QUERY_FAILED, "查询我的资产失败");
        }
      }
    } else if (response.getKey().equals(AppConfig.setUserPicEndpoint)) {
      if (response.isOk()) {
      }
    } else if (response.getKey().equals(AppConfig.incomeListEndpoint)) {
      if (response.isOk()) {
      }
    } else if (response.getKey().equals(AppConfig.uploadPicEndpoint)) {
      if (response.isOk()) {
      }
    }
    return false;
  }

  /**
   * Bitmap 转圆形
   * 
   * @param bitmap
   * @return
   */
  public Bitmap toCircleBitmap(Bitmap bitmap) {
    // Crops a square from the short side and masks it round. Landscape is cropped at the centre:
    // 300x200 gives src 50..250 by 0..200. Portrait keeps the top square: 200x300 gives src 0..200
    // by 0..200. Both give a 200x200 output and r = 95.
    int w = bitmap.getWidth();
    int h = bitmap.getHeight();
    int sl = 0, sr = 0, st = 0, sb = 0;
    int r = 0;
    // 如果宽>高，左右裁剪
    if (w > h) {
      st = 0;
      sb = h;
      sl = (w - h) / 2;
      sr = w - sl;
      r = h / 2 - 5;
    }
    if (w <= h) {
      sl = 0;
      sr = w;
      st = 0;
      sb = w;
      r = w / 2 - 5;
    }

    // 按短边建立正方形位图
    int x = sb - st;
    int y = sb - st;
    Bitmap output = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);
    Paint paint = new Paint();

    final Rect src = new Rect(sl, st, sr, sb);
    int pr = 15;
    final Rect dst = new Rect(pr - pr, pr - pr, x, y);
    // The mask sits 15 px in from the top and left and 20 px in from the right and bottom. For a
    // 200 px output that is 15..180, a 165 px square whose half side of 82.5 is below r = 95, so
    // the rounded rect is drawn as a circle.
    final RectF rectF = new RectF(dst.left + 15, dst.top + 15, dst.right - 20, dst.bottom - 20);

    paint.setAntiAlias(true);
    canvas.drawARGB(0, 0, 0, 0);
    paint.setColor(0xff424242);
    canvas.drawRoundRect(rectF, r, r, paint);

    // SRC_IN keeps the photo only where the grey shape was drawn, so the grey itself never shows;
    // outside the shape the output stays transparent from drawARGB.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

    canvas.drawBitmap(bitmap, src, dst, paint);
    return output;
  }

  /**
   * The result arrives under REQ_PICK_IMAGE and is handled by handlePickedImage.
   */
  public void pickImageFromGallery() {
    Intent intent = new Intent();
    intent.setType("image/*");
    intent.setAction(Intent.ACTION_GET_CONTENT);
    startActivityForResult(intent, REQ_PICK_IMAGE);
  }

  public String takePhoto() {
    // Nothing is inserted between CACHE_DIR and the time, so CACHE_DIR must end with a separator;
    // e.g. a time of 123 ms gives CACHE_DIR followed by 123_cam.jpg.
    String path = new StringBuilder(String.valueOf(ImageManager.CACHE_DIR))
        .append(System.currentTimeMillis())
        .append("_cam.jpg")
        .toString();
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // A file URI, so the camera writes straight to this cache path.
    Uri uri = Uri.fromFile(new File(path));
    // 拍照回调中读取该地址
    imageUri = uri;
    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    startActivityForResult(intent, REQ_TAKE_PHOTO);
    // The path is returned so a caller can locate the same file.
    return path;
  }

}
