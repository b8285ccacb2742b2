package event

/**
 * 解绑设备成功
 */
class UnbindDeviceSuccessEvent(val code: Int)
