/*
 * Works as a latch with one count per tag, running all queued actions once no tag's count is above
 * zero. Counts must be set through setCount before countDown has any effect, and unknown tags are
 * ignored. Actions run inside the lock, on the thread making the final countDown. After that,
 * runOnFinished runs a new action at once.
 */
package jaldalix.optional.cloudgame

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 按 Key 计数的倒计时锁存器
 * 所有计数Key都归零后，执行已注册的全部动作
 */
class TagCountDownLatch(action: () -> Unit) {

    // 并发安全计数字典
    private val tagCounts = ConcurrentHashMap<String, Int>()

    // 完成标记
    @Volatile
    private var finished = false

    // 完成后执行的动作队列
    private val actions = CopyOnWriteArrayList<() -> Unit>()

    init {
        // 初始化时添加一个动作
        actions.add(action)
    }

    /** 设置计数Key（初始化计数器） */
    fun setCount(tag: String, count: Int = 1) {
        // This is unsynchronized and overwrites any current count. After the latch has finished,
        // calling it changes nothing.
        tagCounts[tag] = count
    }

    /** 对指定Key计数 -1 */
    @Synchronized
    fun countDown(tag: String) {
        Logger.i(TAG, "countDown tag=$tag  current $tagCounts")
        if (finished || !tagCounts.containsKey(tag)) {
            Logger.i(TAG, "countDown but return")
            return
        }
        val newCount = (tagCounts[tag] ?: 0) - 1
        tagCounts[tag] = newCount

        // 当前Key计数归零后，所有Key都完成才执行动作
        if (newCount <= 0) {
            // For example, with a=1 and b=2: countDown("a") brings a to 0 but b is still positive,
            // so it returns. Two countDown("b") calls then fire the actions.
            val hasPositive = tagCounts.values.any { it > 0 } // 检查是否还有未完成的任务
            if (hasPositive) {
                return
            }
            // finished is set before the actions run, so an action that calls runOnFinished
            // re-enters the monitor on the same thread and runs its callback immediately.
            finished = true
            actions.forEach {
                it.invoke()
                Logger.i(TAG, "action invoke $it")
            }
            actions.clear()
        }
    }

    /** 注册完成回调 */
    @Synchronized
    fun runOnFinished(action: () -> Unit) {
        if (finished) {
            action()
        } else {
            actions.add(action)
        }
    }

    companion object LatchCompanion {
        const val TAG = "CDLatch"
    }
}
