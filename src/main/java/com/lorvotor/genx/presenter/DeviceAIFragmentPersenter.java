/*
 * Builds JSON parameter objects for device services and sends each one through
 * DeviceListController.aliyunService, with this presenter as the result callback. The services are
 * audio alarm config, face engines and face pictures, TransControlv2 pass-through requests and
 * async message status. Many request methods also send message 65592 to the view right away, with
 * arg1 set to the request code. Replies come back through CallBack, which reads a Bundle from a
 * ParcelablePoolObject and switches on message.what. Depending on that code, it either forwards
 * the "success_msg" parcel to the view under the same code, or shows a toast built from
 * "error_msg". The only link between a request and its reply is that shared integer code; no
 * per-request state is stored here.
 */
package com.lorvotor.genx.presenter;

import android.os.Bundle;
import android.os.Message;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.lorvotor.genx.R;
import com.lorvotor.genx.controller.DeviceListController;
import com.lorvotor.genx.http.httproom.HttpResultCallBack;
import com.lorvotor.genx.http.parcelabledata.ParcelablePoolObject;
import com.lorvotor.genx.model.AliyunIoTResponse;
import com.lorvotor.genx.model.DeviceAbilityBean;
import com.lorvotor.genx.model.FaceLibLinkBean;
import com.lorvotor.genx.model.PersonResultBean;
import com.lorvotor.genx.model.ResultBean;
import com.lorvotor.genx.util.ShowLoadWindowUtil;
import com.lorvotor.genx.util.ToastUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request method below passes this instance to aliyunService, so this class is both the
 * presenter for its fragment and the receiver of every reply those calls produce.
 */
public class DeviceAIFragmentPersenter  extends BaseFragmentPersenter implements HttpResultCallBack {
	public static final String TAG = "DeviceAIFragmentPersenter";

	private DeviceAbilityBean mDeviceAbilityBean;
	/**
	 * Starts as NO_REQUEST and is never reassigned in this class, so getNowRequestAbilityStatus
	 * always returns NO_REQUEST. Its type is the enum nested in MediaPlayFragmentPersenter, not
	 * the RequestAbilityStatus declared at the bottom of this class.
	 */
	private MediaPlayFragmentPersenter.RequestAbilityStatus nowRequestAbilityStatus = MediaPlayFragmentPersenter.RequestAbilityStatus.NO_REQUEST;

	/**
	 * Sends the same 65593 message that most CallBack cases send, with arg1 carrying the request
	 * code, and then also calls ShowLoadWindowUtil.dismiss().
	 */
	private void dismissLoading(int what) {
		MessageToView(Message.obtain(null, 65593, what, 0));
		ShowLoadWindowUtil.dismiss();
	}

	@Override
	public void onCreat() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	/**
	 * The only lifecycle hook here with a body; it only hands teardown to the base class.
	 */
	@Override
	public void onDestory() {
		super.onDestory();
	}

	/**
	 * Entry point for every aliyunService reply started by this class. arg1 == 0 selects the
	 * success branch, which reads "success_msg" from the Bundle. Any other arg1 selects the error
	 * branch, which reads "error_msg". Each case decides whether the result goes back to the view
	 * as a message, becomes a toast, or both.
	 */
	@Override
	public void CallBack(Message message) {
		String errorText = null;
		Message msg = null;
		// message.obj must be a ParcelablePoolObject, or this cast throws ClassCastException. The
		// Bundle is read before the switch, so even a code with no case below needs this payload.
		Bundle data = ((ParcelablePoolObject) message.obj).getData();
		// A code with no matching case falls through the switch with no effect: nothing reaches
		// the view and no toast is shown.
		switch (message.what) {
		// This is the common pattern that most cases below copy. First send 65593 with arg1 set to
		// the request code. On success, forward the parcel under the same code with arg1 0. On
		// failure, show a toast of the error text only.
		case 65792:
			MessageToView(Message.obtain(null, 65593, message.what, 0));
			if (message.arg1 == 0) {
				MessageToView(Message.obtain(null, message.what, 0, 0, data.getParcelable("success_msg")));
			} else {
				// "error_msg" is expected to hold either a plain String or an AliyunIoTResponse.
				// Anything that is not a String is cast to AliyunIoTResponse, and its localized
				// message is shown.
				Object error = data.get("error_msg");
				if (error instanceof String) {
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							(String) error);
				} else {
					AliyunIoTResponse aliyunIoTResponse = (AliyunIoTResponse) error;
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							aliyunIoTResponse.getLocalizedMsg());
				}
			}
			break;

		// Unlike the forwarding cases, a successful reply here never reaches the view as data; the
		// user only sees a toast.
		case 65793:
			MessageToView(Message.obtain(null, 65593, message.what, 0));
			if (message.arg1 == 0) {
				PersonResultBean personResultBean = data.getParcelable("success_msg");
				// The reply counts as success only when the PersonResultBean is present and its
				// resultCode is 0. Any other result, including a null bean, shows nothing.
				if (personResultBean != null && personResultBean.getResultCode() == 0) {

					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							AApplication.getInstance().getString(R.string.smart_string_person)
									+ AApplication.getInstance().getString(R.string.SET_SUCCESS));
				}

			} else {
				Object error = data.get("error_msg");
				if (error instanceof String) {
					// Builds the text as label + failure word + "(" + error + ")". For example, an
					// error string "timeout" shows the smart_string_person text, then the
					// set_failed text, then "(timeout)".
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							AApplication.getInstance().getString(R.string.smart_string_person)
									+ AApplication.getInstance().getString(R.string.set_failed)
									+ "(" + error + ")");
				} else {
					AliyunIoTResponse aliyunIoTResponse = (AliyunIoTResponse) error;
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							AApplication.getInstance().getString(R.string.smart_string_person)
									+ AApplication.getInstance().getString(R.string.set_failed)
									+ "(" + aliyunIoTResponse.getLocalizedMsg() + ")");
				}
			}
			break;

		// Uses the common pattern: the parcel goes to the view on success, and a toast shows the
		// error text on failure.
		case 65794:
			MessageToView(Message.obtain(null, 65593, message.what, 0));
			if (message.arg1 == 0) {
				MessageToView(Message.obtain(null, message.what, 0, 0, data.getParcelable("success_msg")));
			} else {
				Object error = data.get("error_msg");
				if (error instanceof String) {
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							(String) error);
				} else {
					AliyunIoTResponse aliyunIoTResponse = (AliyunIoTResponse) error;
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							aliyunIoTResponse.getLocalizedMsg());
				}
			}
			break;

		// Uses the common pattern, the same as 65794.
		case 65795:
			MessageToView(Message.obtain(null, 65593, message.what, 0));
			if (message.arg1 == 0) {
				MessageToView(Message.obtain(null, message.what, 0, 0, data.getParcelable("success_msg")));
			} else {
				Object error = data.get("error_msg");
				if (error instanceof String) {
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							(String) error);
				} else {
					AliyunIoTResponse aliyunIoTResponse = (AliyunIoTResponse) error;
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							aliyunIoTResponse.getLocalizedMsg());
				}
			}
			break;

		// Both outcomes here go to the view as text instead of a toast. The view can tell success
		// from failure by arg1: 0 for success, the caller's non-zero arg1 for failure.
		case 65796:
			MessageToView(Message.obtain(null, 65593, message.what, 0));
			if (message.arg1 == 0) {
				PersonResultBean personResultBean = data.getParcelable("success_msg");
				if (personResultBean != null && personResultBean.getResultCode() == 0) {
					// Sent only when resultCode is 0. If the bean is null or carries another code,
					// only the earlier 65593 message reaches the view.
					MessageToView(Message.obtain(null, message.what, message.arg1, 0,
							AApplication.getInstance().getString(R.string.SET_SUCCESS)));
				}
			} else {
				Object error = data.get("error_msg");
				String errorMsg;
				if (error instanceof String) {
					errorMsg = (String) error;
				} else {
					AliyunIoTResponse aliyunIoTResponse = (AliyunIoTResponse) error;
					errorMsg = aliyunIoTResponse.getLocalizedMsg();
				}
				// No parentheses are added around the error here, unlike cases 65793 and 65800.
				// For example, error "busy" produces the set_failed text immediately followed by
				// "busy".
				MessageToView(Message.obtain(null, message.what, message.arg1, 0,
						AApplication.getInstance().getString(R.string.set_failed) + errorMsg));
			}
			break;

		// Uses the common pattern.
		case 65799:
			MessageToView(Message.obtain(null, 65593, message.what, 0));
			if (message.arg1 == 0) {
				MessageToView(Message.obtain(null, message.what, 0, 0, data.getParcelable("success_msg")));
			} else {
				Object error = data.get("error_msg");
				if (error instanceof String) {
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							(String) error);
				} else {
					AliyunIoTResponse aliyunIoTResponse = (AliyunIoTResponse) error;
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							aliyunIoTResponse.getLocalizedMsg());
				}
			}
			break;

		// Same handling as 65793, but the toast label comes from R.string.electrocar instead of
		// smart_string_person.
		case 65800:
			MessageToView(Message.obtain(null, 65593, message.what, 0));
			if (message.arg1 == 0) {
				PersonResultBean personResultBean = data.getParcelable("success_msg");
				if (personResultBean != null && personResultBean.getResultCode() == 0) {

					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							AApplication.getInstance().getString(R.string.electrocar)
									+ AApplication.getInstance().getString(R.string.SET_SUCCESS));
				}
			} else {
				Object error = data.get("error_msg");
				if(error instanceof String){
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							AApplication.getInstance().getString(R.string.electrocar)
									+AApplication.getInstance().getString(R.string.set_failed)
									+"("
									+ error + ")");
				}
				else {
					AliyunIoTResponse aliyunIoTResponse =(AliyunIoTResponse) error;
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							AApplication.getInstance().getString(R.string.electrocar)
									+AApplication.getInstance().getString(R.string.set_failed)
									+"("
									+aliyunIoTResponse.getLocalizedMsg()+")" );
				}

			}
			break;

		// Uses the common pattern.
		case 65801:
			MessageToView(Message.obtain(null, 65593, message.what, 0));
			if (message.arg1 == 0) {
				MessageToView(Message.obtain(null, message.what, 0, 0, data.getParcelable("success_msg")));
			} else {
				Object error = data.get("error_msg");
				if (error instanceof String) {
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							(String) error);
				} else {
					AliyunIoTResponse aliyunIoTResponse = (AliyunIoTResponse) error;
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							aliyunIoTResponse.getLocalizedMsg());
				}
			}
			break;

		// Same handling as 65796: success text or failure text goes to the view, with arg1 telling
		// them apart.
		case 65808:
			MessageToView(Message.obtain(null, 65593, message.what, 0));
			if (message.arg1 == 0) {
				PersonResultBean personResultBean = data.getParcelable("success_msg");
				if (personResultBean != null && personResultBean.getResultCode() == 0) {
					MessageToView(Message.obtain(null, message.what, message.arg1, 0,
							AApplication.getInstance().getString(R.string.SET_SUCCESS)));
				}
			} else {
				Object error = data.get("error_msg");
				String errorMsg;
				if (error instanceof String) {
					errorMsg = (String) error;
				} else {
					AliyunIoTResponse aliyunIoTResponse = (AliyunIoTResponse) error;
					errorMsg = aliyunIoTResponse.getLocalizedMsg();
				}
				MessageToView(Message.obtain(null, message.what, message.arg1, 0,
						AApplication.getInstance().getString(R.string.set_failed) + errorMsg));
			}

			break;

		// Uses the common pattern.
		case 65809:
			MessageToView(Message.obtain(null, 65593, message.what, 0));
			if (message.arg1 == 0) {
				MessageToView(Message.obtain(null, message.what, 0, 0, data.getParcelable("success_msg")));
			} else {
				Object error = data.get("error_msg");
				if (error instanceof String) {
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							(String) error);
				} else {
					AliyunIoTResponse aliyunIoTResponse = (AliyunIoTResponse) error;
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							aliyunIoTResponse.getLocalizedMsg());
				}
			}
			break;

		// Uses the common pattern.
		case 65810:
			MessageToView(Message.obtain(null, 65593, message.what, 0));
			if (message.arg1 == 0) {
				MessageToView(Message.obtain(null, message.what, 0, 0, data.getParcelable("success_msg")));
			} else {
				Object error = data.get("error_msg");
				if (error instanceof String) {
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							(String) error);
				} else {
					AliyunIoTResponse aliyunIoTResponse = (AliyunIoTResponse) error;
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							aliyunIoTResponse.getLocalizedMsg());
				}
			}
			break;

		// Uses the common pattern.
		case 65859:
			MessageToView(Message.obtain(null, 65593, message.what, 0));
			if (message.arg1 == 0) {
				MessageToView(Message.obtain(null, message.what, 0, 0, data.getParcelable("success_msg")));
			} else {
				Object error = data.get("error_msg");
				if (error instanceof String) {
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							(String) error);
				} else {
					AliyunIoTResponse aliyunIoTResponse = (AliyunIoTResponse) error;
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							aliyunIoTResponse.getLocalizedMsg());
				}
			}
			break;

		// Successful replies are checked as a ResultBean, and only toasts are shown; no data goes
		// to the view.
		case 65860:
			MessageToView(Message.obtain(null, 65593, message.what, 0));
			if (message.arg1 == 0) {

				ResultBean resultBean = data.getParcelable("success_msg");
				// A missing bean or any code other than 0 is treated as a failure, and the
				// http_error_code_1001 text is shown instead of the success text.
				if (resultBean == null || resultBean.getCode() != 0) {


					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							AApplication.getInstance().getString(R.string.http_error_code_1001));
					// Leaves the whole switch early, so the success toast below is not shown as
					// well.
					break;
				}
				ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
						AApplication.getInstance().getString(R.string.SET_SUCCESS));
			} else {
				Object error = data.get("error_msg");
				if (error instanceof String) {
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							(String) error);
					// This early break and the final break have the same effect, since nothing
					// follows the if/else in this case.
					break;
				} else {
					AliyunIoTResponse aliyunIoTResponse = (AliyunIoTResponse) error;
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							aliyunIoTResponse.getLocalizedMsg());
				}
			}
			break;

		// Uses the common pattern.
		case 65892:
			MessageToView(Message.obtain(null, 65593, message.what, 0));
			if (message.arg1 == 0) {
				MessageToView(Message.obtain(null, message.what, 0, 0, data.getParcelable("success_msg")));
			} else {
				Object error = data.get("error_msg");
				if (error instanceof String) {
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							(String) error);
				} else {
					AliyunIoTResponse aliyunIoTResponse = (AliyunIoTResponse) error;
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							aliyunIoTResponse.getLocalizedMsg());
				}
			}
			break;

		// Uses the common pattern.
		case 65893:
			MessageToView(Message.obtain(null, 65593, message.what, 0));
			if (message.arg1 == 0) {
				MessageToView(Message.obtain(null, message.what, 0, 0, data.getParcelable("success_msg")));
			} else {
				Object error = data.get("error_msg");
				if (error instanceof String) {
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							(String) error);
				} else {
					AliyunIoTResponse aliyunIoTResponse = (AliyunIoTResponse) error;
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							aliyunIoTResponse.getLocalizedMsg());
				}
			}
			break;

		case 65894:
			MessageToView(Message.obtain(null, 65593, message.what, 0));
			// errors of this request are not shown to the user
			if (message.arg1 == 0) {
				MessageToView(Message.obtain(null, message.what, 0, 0, data.getParcelable("success_msg")));
			}
			break;

		// Uses the common pattern.
		case 65895:
			MessageToView(Message.obtain(null, 65593, message.what, 0));
			if (message.arg1 == 0) {
				MessageToView(Message.obtain(null, message.what, 0, 0, data.getParcelable("success_msg")));
			} else {
				Object error = data.get("error_msg");
				if (error instanceof String) {
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							(String) error);
				} else {
					AliyunIoTResponse aliyunIoTResponse = (AliyunIoTResponse) error;
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							aliyunIoTResponse.getLocalizedMsg());
				}
			}
			break;

		// Uses the common pattern.
		case 65896:
			MessageToView(Message.obtain(null, 65593, message.what, 0));
			if (message.arg1 == 0) {
				MessageToView(Message.obtain(null, message.what, 0, 0, data.getParcelable("success_msg")));
			} else {
				Object error = data.get("error_msg");
				if (error instanceof String) {
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							(String) error);
				} else {
					AliyunIoTResponse aliyunIoTResponse = (AliyunIoTResponse) error;
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							aliyunIoTResponse.getLocalizedMsg());
				}
			}
			break;

		// Order differs from the common pattern: a successful reply is forwarded without sending
		// 65593 first.
		case 65897:
			if (message.arg1 == 0) {
				MessageToView(Message.obtain(null, message.what, 0, 0, data.getParcelable("success_msg")));
				break;
			}
			// Only failed replies reach this point. 65593 is sent here, after the success path has
			// already left the switch.
			MessageToView(Message.obtain(null, 65593, message.what, 0));
			Object searchError = data.get("error_msg");
			if (searchError instanceof String) {
				ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
						(String) searchError);
			} else {
				AliyunIoTResponse aliyunIoTResponse = (AliyunIoTResponse) searchError;
				ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
						aliyunIoTResponse.getLocalizedMsg());
			}
			break;

		// Uses the common pattern.
		case 65904:
			MessageToView(Message.obtain(null, 65593, message.what, 0));
			if (message.arg1 == 0) {
				MessageToView(Message.obtain(null, message.what, 0, 0, data.getParcelable("success_msg")));
			} else {
				Object error = data.get("error_msg");
				if (error instanceof String) {
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							(String) error);
				} else {
					AliyunIoTResponse aliyunIoTResponse = (AliyunIoTResponse) error;
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							aliyunIoTResponse.getLocalizedMsg());
				}
			}
			break;

		// Uses the common pattern.
		case 65905:
			MessageToView(Message.obtain(null, 65593, message.what, 0));
			if (message.arg1 == 0) {
				MessageToView(Message.obtain(null, message.what, 0, 0, data.getParcelable("success_msg")));
			} else {
				Object error = data.get("error_msg");
				if (error instanceof String) {
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							(String) error);
				} else {
					AliyunIoTResponse aliyunIoTResponse = (AliyunIoTResponse) error;
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							aliyunIoTResponse.getLocalizedMsg());
				}
			}
			break;

		// Replies are checked as a ResultBean, as in 65860. The user gets a toast for either
		// outcome, and no data is forwarded.
		case 65906:
			MessageToView(Message.obtain(null, 65593, message.what, 0));
			if (message.arg1 == 0) {
				ResultBean resultBean = data.getParcelable("success_msg");
				// Code 0 shows the face_lib_string4 text joined with the success text. A null bean
				// or any other code shows http_error_code_1001.
				if (resultBean != null && resultBean.getCode() == 0) {


					ToastUtils.getToastUtils().showToast(AApplication.getInstance(), AApplication.getInstance().getString(R.string.face_lib_string4)
							+ AApplication.getInstance().getString(R.string.success));
				} else {

					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							AApplication.getInstance().getString(R.string.http_error_code_1001));
				}
			} else {

				Object error = data.get("error_msg");
				if (error instanceof String) {
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							(String) error);
				} else {
					AliyunIoTResponse aliyunIoTResponse = (AliyunIoTResponse) error;
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							aliyunIoTResponse.getLocalizedMsg());
				}
			}
			break;

		// Like 65897: 65593 is sent only on failure, so a successful reply reaches the view as
		// data alone.
		case 65907:
			if (message.arg1 == 0) {

				MessageToView(Message.obtain(null, message.what, 0, 0, data.getParcelable("success_msg")));
			} else {
				MessageToView(Message.obtain(null, 65593, message.what, 0));
				Object error = data.get("error_msg");
				if (error instanceof String) {
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							(String) error);
				} else {
					AliyunIoTResponse aliyunIoTResponse = (AliyunIoTResponse) error;
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							aliyunIoTResponse.getLocalizedMsg());
				}
			}
			break;

		// Same handling as 65907.
		case 65908:
			if (message.arg1 == 0) {

				MessageToView(Message.obtain(null, message.what, 0, 0, data.getParcelable("success_msg")));
			} else {
				MessageToView(Message.obtain(null, 65593, message.what, 0));
				Object error = data.get("error_msg");
				if (error instanceof String) {
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							(String) error);
				} else {
					AliyunIoTResponse aliyunIoTResponse = (AliyunIoTResponse) error;
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							aliyunIoTResponse.getLocalizedMsg());
				}
			}
			break;

		// Uses the common pattern.
		case 65909:
			MessageToView(Message.obtain(null, 65593, message.what, 0));
			if (message.arg1 == 0) {
				MessageToView(Message.obtain(null, message.what, 0, 0, data.getParcelable("success_msg")));
			} else {
				Object error = data.get("error_msg");
				if (error instanceof String) {
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							(String) error);
				} else {
					AliyunIoTResponse aliyunIoTResponse = (AliyunIoTResponse) error;
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							aliyunIoTResponse.getLocalizedMsg());
				}
			}
			break;

		// Uses the common pattern.
		case 65910:
			MessageToView(Message.obtain(null, 65593, message.what, 0));
			if (message.arg1 == 0) {
				MessageToView(Message.obtain(null, message.what, 0, 0, data.getParcelable("success_msg")));
			} else {
				Object error = data.get("error_msg");
				if (error instanceof String) {
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							(String) error);
				} else {
					AliyunIoTResponse aliyunIoTResponse = (AliyunIoTResponse) error;
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							aliyunIoTResponse.getLocalizedMsg());
				}
			}
			break;

		// The only case that never sends 65593 and never shows a toast; both outcomes go to the
		// view under this code. msg, errorText and value are used only here.
		case 65922:
			int value = 0;
			if (message.arg1 == 0) {
				msg = Message.obtain(null, message.what, 0, 0, data.getParcelable("success_msg"));
				MessageToView(msg);
			} else {

				Object error = data.get("error_msg");
				if (error instanceof String) {
					errorText = (String) error;
				} else {
					AliyunIoTResponse aliyunIoTResponse = (AliyunIoTResponse) error;
					errorText = aliyunIoTResponse.getLocalizedMsg();
				}
				// Failure is marked with arg1 = 1 and the error text as obj, so the view tells
				// outcomes apart by arg1 (0 with a parcel, 1 with a String).
				value = 1;
				msg = Message.obtain(null, message.what,value,0, errorText);
				MessageToView(msg);
			}
			break;

		// Replies are checked as a ResultBean. On success, the success toast appears only when
		// code is 0; otherwise nothing is shown.
		case 65923:
			MessageToView(Message.obtain(null, 65593, message.what, 0));
			if (message.arg1 == 0) {

				ResultBean appBase = data.getParcelable("success_msg");
				if (appBase != null && appBase.getCode() == 0){
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							AApplication.getInstance().getString(R.string.SET_SUCCESS));
				}
			} else {
				Object error = data.get("error_msg");
				if (error instanceof String) {
					ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
							(String) error);
				} else {
					// Here, unlike the other cases, the AliyunIoTResponse is handed as a whole to
					// ToastUtils.showToastAliyunError rather than reduced to getLocalizedMsg.
					ToastUtils.getToastUtils().showToastAliyunError(AApplication.getInstance(),
							(AliyunIoTResponse) error);
				}
			}
			break;

		}


	}

	/**
	 * Asks the "AudioAlarmConfig" service with Method 1, Dev 1 and Channel 1. The reply returns to
	 * CallBack under productDataId as its request code.
	 */
	public void getAIVoiceConfig(String gwiotId, int productDataId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Method", 1);
			jsonObject.put("Dev",1);
			jsonObject.put("Channel",1);
			// This method sends no 65592 message to the view.
			DeviceListController.getInstance().aliyunService(productDataId,
					gwiotId, "AudioAlarmConfig", jsonObject, this);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Differs from getAIVoiceConfig only in Method 2 and the added ResList, which is passed
	 * through as the caller's string without parsing.
	 */
	public void setAIVoiceConfig(String gwiotId, int productDataId,String resList) {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Method", 2);
			jsonObject.put("Dev",1);
			jsonObject.put("Channel",1);
			jsonObject.put("ResList",resList);
			DeviceListController.getInstance().aliyunService(productDataId,
					gwiotId, "AudioAlarmConfig", jsonObject, this);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pages through face engines with Offset and Num sent as given. For example, offset 20 and num
	 * 10 builds {"Offset":20,"Num":10}.
	 */
	public void getAIFaceLib(String gwiotId, int productDataId, int offset, int num) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Offset", offset);
			jsonObject.put("Num", num);
			DeviceListController.getInstance().aliyunService(productDataId,
					gwiotId, "SearchFaceEngine", jsonObject, this);
			// Sent whatever aliyunService returns, right after the request is handed over.
			MessageToView(Message.obtain(null, 65592, productDataId, 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends an empty JSON object to "FaceAbility". The broad catch means any exception from the
	 * controller call is printed and swallowed, and 65592 is then not sent.
	 */
	public void getAIFaceLibEnable(String gwiotId, int productDataId) {
		try {
			JSONObject jsonObject = new JSONObject();
			DeviceListController.getInstance().aliyunService(productDataId,
					gwiotId, "FaceAbility", jsonObject, this);
			MessageToView(Message.obtain(null, 65592, productDataId, 0));
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Creates a face engine. Each FaceLibLinkBean becomes one entry in LinkChList, in list order.
	 */
	public void addAIFaceLib(String gwiotId, int productDataId, String TargetName,int TargetType,int Enable, List<FaceLibLinkBean> linkLists) {

		JSONObject jsonObject = new JSONObject();
		try {
			JSONArray jsonArray = new JSONArray();
			// linkLists must not be null, because size() is called on it. An empty list sends
			// LinkChList as [].
			for(int i =0 ;i<linkLists.size();i++ ){
				JSONObject linkJson = new JSONObject();
				linkJson.put("Ch",linkLists.get(i).getCh());
				linkJson.put("Similarity",linkLists.get(i).getSimilarity());
				// For example, two beans with Ch 1 and 2 give
				// [{"Ch":1,"Similarity":..},{"Ch":2,"Similarity":..}]. Similarity values are
				// copied from each bean.
				jsonArray.put(linkJson);
			}
			jsonObject.put("TargetName", TargetName);
			jsonObject.put("TargetType", TargetType);
			jsonObject.put("Enable", Enable);
			jsonObject.put("LinkChList", jsonArray);
			// 65592 reaches the view only when aliyunService returns true. If the call is not
			// started, nothing is shown for it.
			if(DeviceListController.getInstance().aliyunService(productDataId,
					gwiotId, "AddFaceEngine", jsonObject, this)){
				MessageToView(Message.obtain(null, 65592, productDataId, 0));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Renames or edits the engine named TargetName using NewTargetName. It builds LinkChList the
	 * same way as addAIFaceLib, but sends 65592 regardless of aliyunService's result.
	 */
	public void alterAIFaceLib(String gwiotId, int productDataId, String TargetName,String NewTargetName,int TargetType,int Enable, List<FaceLibLinkBean> linkLists) {

		JSONObject jsonObject = new JSONObject();
		try {
			JSONArray jsonArray = new JSONArray();
			for(int i =0 ;i<linkLists.size();i++ ){
				JSONObject linkJson = new JSONObject();
				linkJson.put("Ch",linkLists.get(i).getCh());
				linkJson.put("Similarity",linkLists.get(i).getSimilarity());
				jsonArray.put(linkJson);
			}
			jsonObject.put("TargetName", TargetName);
			jsonObject.put("NewTargetName",NewTargetName);
			jsonObject.put("TargetType", TargetType);
			jsonObject.put("Enable", Enable);
			jsonObject.put("LinkChList", jsonArray);
			DeviceListController.getInstance().aliyunService(productDataId,
					gwiotId, "ModifyFaceEngine", jsonObject, this);
			MessageToView(Message.obtain(null, 65592, productDataId, 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * TargetName must not be null. Its strings are copied in order into a JSON array under
	 * "TargetName", alongside the caller's DeleteOpt.
	 */
	public void deleteAIFaceLib(String gwiotId, int productDataId,List <String> TargetName,int DeleteOpt) {
		JSONObject jsonObject = new JSONObject();
		try {
			JSONArray TargetNameList=new JSONArray();
			for(int i =0 ;i<TargetName.size();i++ ){
				TargetNameList.put(TargetName.get(i));
			}
			jsonObject.put("DeleteOpt",DeleteOpt);
			jsonObject.put("TargetName",TargetNameList);
			if(DeviceListController.getInstance().aliyunService(productDataId,
					gwiotId, "DeleteFaceEngine", jsonObject, this)){
				MessageToView(Message.obtain(null, 65592, productDataId, 0));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Adds one face picture by reference to FaceDataUrl. The image data itself is not sent in the
	 * request. No 65592 message is sent.
	 */
	public void addAIFaceLibPic(String gwiotId, int productDataId, String TargetName,String Name, String Describe,String FaceId, String FaceDataUrl,int WiegandId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("TargetName",TargetName);
			jsonObject.put("Name",Name);
			jsonObject.put("Describe", Describe);
			jsonObject.put("FaceId", FaceId);
			jsonObject.put("FaceDataUrl", FaceDataUrl);
			jsonObject.put("WiegandId",WiegandId);
			DeviceListController.getInstance().aliyunService(productDataId,
					gwiotId, "AddFacePicture", jsonObject, this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sends the fields of addAIFaceLibPic plus Enable, StartTime, EndTime and WiegandAssignType,
	 * to the same "AddFacePicture" service.
	 */
	public void addAIFaceLibPic4HVR(String gwiotId, int productDataId, String TargetName,String Name, String Describe,
									String FaceId, String FaceDataUrl,int WiegandId,int Enable,String StartTime,String EndTime,
			int WiegandAssignType, int Reserved) {
		 JSONObject jsonObject = new JSONObject();
		 try {
			 jsonObject.put("TargetName",TargetName);
			 jsonObject.put("Name",Name);
			 jsonObject.put("Describe", Describe);
			 jsonObject.put("FaceId", FaceId);
			 jsonObject.put("FaceDataUrl", FaceDataUrl);
			 jsonObject.put("WiegandId",WiegandId);
			 jsonObject.put("Enable",Enable);
			 jsonObject.put("StartTime",StartTime);
			 jsonObject.put("EndTime",EndTime);
			 jsonObject.put("WiegandAssignType",WiegandAssignType);
			 DeviceListController.getInstance().aliyunService(productDataId,
				     gwiotId, "AddFacePicture", jsonObject, this);
		 } catch (JSONException e) {
			 e.printStackTrace();
		}
	}
	/**
	 * Edits the face identified by SrcFaceId in engine TargetName. IsModifyFacePic is sent as
	 * given, next to the new FaceDataUrl, name and description.
	 */
	public void alterAIFaceLibPic(String gwiotId, int productDataId, String TargetName,String SrcFaceId, int IsModifyFacePic
			,String FaceDataUrl, String DstFaceName,String DstDescribe,int WiegandId){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("TargetName",TargetName);
			jsonObject.put("SrcFaceId",SrcFaceId);
			jsonObject.put("IsModifyFacePic", IsModifyFacePic);
			jsonObject.put("FaceDataUrl", FaceDataUrl);
			jsonObject.put("DstFaceName",DstFaceName);
			jsonObject.put("DstDescribe",DstDescribe);
			jsonObject.put("WiegandId",WiegandId);
			DeviceListController.getInstance().aliyunService(productDataId,
					gwiotId, "ModifyFacePicture", jsonObject, this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sends the same fields as alterAIFaceLibPic plus Enable, StartTime, EndTime and
	 * WiegandAssignType.
	 */
	public void alterAIFaceLibPic4HVR(String gwiotId, int productDataId, String TargetName,String SrcFaceId, int IsModifyFacePic
			,String FaceDataUrl, String DstFaceName,String DstDescribe,int WiegandId,int Enable,String StartTime,
			String EndTime,int WiegandAssignType){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("TargetName",TargetName);
			jsonObject.put("SrcFaceId",SrcFaceId);
			jsonObject.put("IsModifyFacePic", IsModifyFacePic);
			jsonObject.put("FaceDataUrl", FaceDataUrl);
			jsonObject.put("DstFaceName",DstFaceName);
			jsonObject.put("DstDescribe",DstDescribe);
			jsonObject.put("WiegandId",WiegandId);
			jsonObject.put("Enable",Enable);
			jsonObject.put("StartTime",StartTime);
			jsonObject.put("EndTime",EndTime);
			jsonObject.put("WiegandAssignType",WiegandAssignType);
			DeviceListController.getInstance().aliyunService(productDataId,
					gwiotId, "ModifyFacePicture", jsonObject, this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * FaceIds must not be null. Each id is copied in order into the "FaceIds" array, and 65592 is
	 * sent regardless of aliyunService's result.
	 */
	public void deleteAIFaceLibPic(String gwiotId, int productDataId,List <String> FaceIds) {
		JSONObject jsonObject = new JSONObject();
		try {
			JSONArray FaceIdList=new JSONArray();
			for(int i =0 ;i<FaceIds.size();i++ ){
				FaceIdList.put(FaceIds.get(i));
			}
			jsonObject.put("FaceIds",FaceIdList);
			DeviceListController.getInstance().aliyunService(productDataId,
						gwiotId, "DeleteFacePicture", jsonObject, this);
			MessageToView(Message.obtain(null, 65592, productDataId, 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends all search parameters as given. Name and FaceId are put even when empty. 65592 follows
	 * only when aliyunService returns true.
	 */
	public void searchAIFaceLibPic(String gwiotId, int productDataId, String TargetName,int SearchOpt,int MatchType,int Offset,int Num,int ParamMask,String Name,String FaceId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("SearchOpt",SearchOpt);
			jsonObject.put("MatchType",MatchType);
			jsonObject.put("Offset", Offset);
			jsonObject.put("Num", Num);
			jsonObject.put("ParamMask", ParamMask);
			jsonObject.put("TargetName",TargetName);
			jsonObject.put("Name",Name);
			jsonObject.put("FaceId",FaceId);
			if(DeviceListController.getInstance().aliyunService(productDataId,
					gwiotId, "SearchFacePicture", jsonObject, this)){
				MessageToView(Message.obtain(null, 65592, productDataId, 0));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same search as searchAIFaceLibPic, plus a fixed set of extra fields that the caller cannot
	 * change.
	 */
	public void searchAIFaceLibPic4HVR(String gwiotId, int productDataId, String TargetName,int SearchOpt,int MatchType,int Offset,int Num,int ParamMask,String Name,String FaceId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("SearchOpt",SearchOpt);
			jsonObject.put("MatchType",MatchType);
			jsonObject.put("Offset", Offset);
			jsonObject.put("Num", Num);
			jsonObject.put("ParamMask", ParamMask);
			jsonObject.put("TargetName",TargetName);
			jsonObject.put("Name",Name);
			// Describe and FaceDataUrl are always empty strings, and the numeric fields below are
			// constants; key names are sent exactly as written.
			jsonObject.put("Describe","");
			jsonObject.put("FaceId",FaceId);
			jsonObject.put("FaceDataUrl","");
			jsonObject.put("Similarity",1);
			jsonObject.put("WieandId",1);
			jsonObject.put("ListType",4);
			jsonObject.put("ModelValid",1);
			jsonObject.put("NeedBase64",0);
			if(DeviceListController.getInstance().aliyunService(productDataId,
					gwiotId, "SearchFacePicture", jsonObject, this)){
				MessageToView(Message.obtain(null, 65592, productDataId, 0));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Every TransControlv2 method from here on sends TransType 1 and PayloadType 0 and passes
	 * TransUrl, PayloadLen and Payload through. "get" methods use Opt 1, and "set" methods use Opt
	 * 0.
	 */
	public void getDeviceEbike(String gwiotId, String transurl, String payload,int payloadlen) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("TransType", 1);
			jsonObject.put("Opt", 1);
			jsonObject.put("TransUrl",transurl);
			jsonObject.put("PayloadType",0);
			// PayloadLen is taken from the caller as is, not computed from payload, so the two
			// must be kept consistent by the caller.
			jsonObject.put("PayloadLen",payloadlen);
			jsonObject.put("Payload", payload);
			// The request code is fixed at 65799 rather than taken from a parameter, matching the
			// 65799 case in CallBack.
			DeviceListController.getInstance().aliyunService(65799,
					gwiotId, "TransControlv2",jsonObject, this);
			MessageToView(Message.obtain(null, 65592, 65799, 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as getDeviceEbike with Opt 0, under fixed code 65800. Its reply is the 65800 case in
	 * CallBack, which shows only toasts.
	 */
	public void setDeviceEbike(String gwiotId, String transurl, String payload,int payloadlen) {
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("TransType", 1);
			jsonObject.put("Opt", 0);
			jsonObject.put("TransUrl",transurl);
			jsonObject.put("PayloadType",0);
			jsonObject.put("PayloadLen",payloadlen);
			jsonObject.put("Payload", payload);
			DeviceListController.getInstance().aliyunService(65800,
					gwiotId, "TransControlv2",jsonObject, this);

			MessageToView(Message.obtain(
					null,
					65592,
					65800, 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Opt 1 request under fixed code 65801, handled by the common pattern in CallBack.
	 */
	public void getDeviceEbikeLink(String gwiotId, String transurl, String payload,int payloadlen) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("TransType", 1);
			jsonObject.put("Opt", 1);
			jsonObject.put("TransUrl",transurl);
			jsonObject.put("PayloadType",0);
			jsonObject.put("PayloadLen",payloadlen);
			jsonObject.put("Payload", payload);
			DeviceListController.getInstance().aliyunService(65801,
					gwiotId, "TransControlv2",jsonObject, this);
			MessageToView(Message.obtain(null, 65592, 65801, 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Opt 0 request under fixed code 65808. Its reply is forwarded to the view as a success or
	 * failure text.
	 */
	public void setDeviceEbikeLink(String gwiotId, String transurl, String payload,int payloadlen) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("TransType", 1);
			jsonObject.put("Opt", 0);
			jsonObject.put("TransUrl",transurl);
			jsonObject.put("PayloadType",0);
			jsonObject.put("PayloadLen",payloadlen);
			jsonObject.put("Payload", payload);
			DeviceListController.getInstance().aliyunService(65808,
					gwiotId, "TransControlv2",jsonObject, this);
			MessageToView(Message.obtain(null, 65592, 65808, 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Unlike the other Ebike methods, the request code comes from the caller as productDataId, so
	 * the reply lands in whichever CallBack case matches that value.
	 */
	public void getDeviceEbikeVoice(String gwiotId, String transurl, String payload,int payloadlen,int productDataId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("TransType", 1);
			jsonObject.put("Opt", 1);
			jsonObject.put("TransUrl",transurl);
			jsonObject.put("PayloadType",0);
			jsonObject.put("PayloadLen",payloadlen);
			jsonObject.put("Payload", payload);
			DeviceListController.getInstance().aliyunService(productDataId,
					gwiotId, "TransControlv2", jsonObject, this);
			MessageToView(Message.obtain(null, 65592, productDataId, 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Opt 0 counterpart of getDeviceEbikeVoice, also using the caller's productDataId as the
	 * request code.
	 */
	public void setDeviceEbikeVoice(String gwiotId, String transurl, String payload,int payloadlen,int productDataId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("TransType", 1);
			jsonObject.put("Opt", 0);
			jsonObject.put("TransUrl",transurl);
			jsonObject.put("PayloadType",0);
			jsonObject.put("PayloadLen",payloadlen);
			jsonObject.put("Payload", payload);
			DeviceListController.getInstance().aliyunService(productDataId,
					gwiotId,"TransControlv2",jsonObject, this);
			MessageToView(Message.obtain(null, 65592, productDataId, 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Asks "QueryAsyncMessageStatus" about one message by type and sequence number. No 65592
	 * message is sent for this request.
	 */
	public void queryMessageStatus(String gwiotId, int productDataId, int MessageType,int MessageSeqNo) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("MessageType", MessageType);
			jsonObject.put("MessageSeqNo", MessageSeqNo);
			DeviceListController.getInstance().aliyunService(productDataId,
					gwiotId, "QueryAsyncMessageStatus", jsonObject, this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Opt 1 request under fixed code 65792. Its reply parcel is forwarded to the view by CallBack.
	 */
	public void getDevicePerson(String gwiotId, String transurl, String payload,int payloadlen) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("TransType", 1);
			jsonObject.put("Opt", 1);
			jsonObject.put("TransUrl",transurl);
			jsonObject.put("PayloadType",0);
			jsonObject.put("PayloadLen",payloadlen);
			jsonObject.put("Payload", payload);

			DeviceListController.getInstance().aliyunService(65792,
					gwiotId,"TransControlv2",jsonObject, this);
			MessageToView(Message.obtain(null, 65592, 65792, 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opt 0 request under fixed code 65793. Its reply only produces a success or failure toast.
	 */
	public void setDevicePerson(String gwiotId, String transurl, String payload,int payloadlen) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("TransType", 1);
			jsonObject.put("Opt", 0);
			jsonObject.put("TransUrl",transurl);
			jsonObject.put("PayloadType",0);
			jsonObject.put("PayloadLen",payloadlen);
			jsonObject.put("Payload", payload);

			DeviceListController.getInstance().aliyunService(65793,
					gwiotId,"TransControlv2",jsonObject, this);

			MessageToView(Message.obtain(
					null,
					65592,
					65793, 0));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Opt 1 request under fixed code 65794, handled by the common pattern in CallBack.
	 */
	public void getDevicePersonSound(String gwiotId, String transurl, String payload,int payloadlen) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("TransType", 1);
			jsonObject.put("Opt", 1);
			jsonObject.put("TransUrl",transurl);
			jsonObject.put("PayloadType",0);
			jsonObject.put("PayloadLen",payloadlen);
			jsonObject.put("Payload", payload);

			DeviceListController.getInstance().aliyunService(65794,
					gwiotId, "TransControlv2",jsonObject, this);
			MessageToView(Message.obtain(null, 65592, 65794, 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Opt 1 request under fixed code 65809, handled by the common pattern in CallBack.
	 */
	public void getDevicePersonEable(String gwiotId, String transurl, String payload,int payloadlen) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("TransType", 1);
			jsonObject.put("Opt", 1);
			jsonObject.put("TransUrl", transurl);
			jsonObject.put("PayloadType", 0);
			jsonObject.put("PayloadLen", payloadlen);
			jsonObject.put("Payload", payload);

			DeviceListController.getInstance().aliyunService(
					65809, gwiotId,"TransControlv2",
					jsonObject, this);
			MessageToView(Message.obtain(null, 65592, 65809, 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Opt 1 request under fixed code 65795, handled by the common pattern in CallBack.
	 */
	public void getDevicePersonLink(String gwiotId, String transurl, String payload,int payloadlen) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("TransType", 1);
			jsonObject.put("Opt", 1);
			jsonObject.put("TransUrl", transurl);
			jsonObject.put("PayloadType", 0);
			jsonObject.put("PayloadLen", payloadlen);
			jsonObject.put("Payload", payload);
			DeviceListController.getInstance().aliyunService(65795,
					gwiotId,"TransControlv2", jsonObject, this);
			MessageToView(Message.obtain(null, 65592, 65795, 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Opt 1 request whose code comes from the caller as productDataId, like the Ebike voice
	 * methods.
	 */
	public void getDeviceSmartEable(int productDataId,String gwiotId, String transurl, String payload,int payloadlen) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("TransType", 1);
			jsonObject.put("Opt", 1);
			jsonObject.put("TransUrl", transurl);
			jsonObject.put("PayloadType", 0);
			jsonObject.put("PayloadLen", payloadlen);
			jsonObject.put("Payload", payload);
			DeviceListController.getInstance().aliyunService(
					productDataId,gwiotId, "TransControlv2",
					jsonObject, this);
			MessageToView(Message.obtain(null, 65592, productDataId, 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opt 0 request under fixed code 65796. Its result text reaches the view rather than a toast.
	 */
	public void setDevicePersonLink(String gwiotId, String transurl, String payload,int payloadlen) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("TransType", 1);
			jsonObject.put("Opt", 0);
			jsonObject.put("TransUrl",transurl);
			jsonObject.put("PayloadType",0);
			jsonObject.put("PayloadLen",payloadlen);
			jsonObject.put("Payload", payload);
			DeviceListController.getInstance().aliyunService(65796,
					gwiotId ,"TransControlv2", jsonObject, this);
			MessageToView(Message.obtain(null, 65592, 65796, 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Three request states. The field and getter in this class use
	 * MediaPlayFragmentPersenter.RequestAbilityStatus, so these constants are not what
	 * getNowRequestAbilityStatus returns.
	 */
	public enum RequestAbilityStatus{
		START_REQUEST, REQUESTING, NO_REQUEST
	}
	/**
	 * Returns the initial NO_REQUEST value, since nowRequestAbilityStatus is private and not
	 * reassigned anywhere in this class.
	 */
	public MediaPlayFragmentPersenter.RequestAbilityStatus getNowRequestAbilityStatus() {
		return nowRequestAbilityStatus;
	}
}
