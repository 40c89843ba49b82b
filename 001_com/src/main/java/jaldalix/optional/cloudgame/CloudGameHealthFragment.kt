/*
 * Builds the blocking health screen. It inflates its layout, loads the teamplay config, picks a
 * tip text from the health type in the fragment arguments, and wires the exit view to leave the
 * cloud session.
 */
package jaldalix.optional.cloudgame

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.ttgame.tob.optional.cloudgame.impl.login.antiaddiction.ui.CloudGameHealthActivity
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.cloudgame.R

/**
 * 防沉迷拦截页：时长超限（3）、宵禁（4）或登录被拒（199）的提示，唯一出口是退出云游戏。
 */
class CloudGameHealthFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(
            ZeusTransformUtils.mapRes(R.layout.fragment_cloud_game_health, "layout", "fragment_cloud_game_health"),
            container, false
        )
        val config = CloudGameTeamplayConfig.loadConfig()
        // Null arguments make the when subject null, which reaches the else branch and shows the
        // login-fail tips. Any type that matches neither constant does the same.
        val tips = when (arguments?.getInt(CloudGameHealthActivity.HEALTH_TYPE_KEY)) {
            CloudGameHealthActivity.HEALTH_TYPE_NOTICE ->
                String.format(config.forceExitTips, arguments?.getString(CloudGameHealthActivity.EXIT_TIME_NODE_KEY) ?: "1")
            CloudGameHealthActivity.HEALTH_TYPE_REMINDER -> config.curfewTips
            else -> config.loginFailTips
        }
        view.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_health_tips, "id", "tv_health_tips")).text = tips
        // Exiting the cloud is the only action the view wires up; the text view only displays.
        view.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_health_exit, "id", "tv_health_exit"))
            .setOnClickListener { CloudGameEnvService.exitCloud() }
        return view
    }
}
