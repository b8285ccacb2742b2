// Stand-in for MotionToast's MotionToastStyle (www.sanju.motiontoast, not served).
package www.sanju.motiontoast

enum class MotionToastStyle { SUCCESS, WARNING, ERROR }
