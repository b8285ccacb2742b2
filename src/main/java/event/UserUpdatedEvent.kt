package event

/**
 * 用户资料更新
 */
class UserUpdatedEvent
