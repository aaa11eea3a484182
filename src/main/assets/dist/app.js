// The app answers a call by running wwwCalls.www_android_<cls>_<method>_<code>(data).
window.wwwCalls = {};
var callCode = 0;

function call(cls, method, params, back) {
    callCode++;
    wwwCalls["www_android_" + cls + "_" + method + "_" + callCode] = back || function () {};
    wwwAndroid.call(JSON.stringify({code: callCode, cls: cls, method: method, params: JSON.stringify(params || {})}));
}
