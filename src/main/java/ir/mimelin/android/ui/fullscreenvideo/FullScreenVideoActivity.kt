/*
 * Plays one video URL full screen through a local caching proxy, with a toolbar and a media
 * controller. onCreate reads the URL from the launching intent, starts playback and wires up three
 * listeners. Preparation attaches the controller and hides the progress bar; completion hides the
 * video and shows a play button; a tap on that button shows the video again and restarts it. The
 * cache server is held in the companion object, so it outlives each activity instance.
 */
package ir.mimelin.android.ui.fullscreenvideo

import analytics.gone
import analytics.visible
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.binding.ActivityFullScreenVideoBinding
import videocache.VideoCacheServer
import ir.mimelin.android.R
import ir.mimelin.android.widget.CustomToolbar

class FullScreenVideoActivity : AppCompatActivity() {
    /**
     * Back closes the screen directly and does not run the default back handling.
     */
    override fun onBackPressed() {
        finish()
    }

    private lateinit var binding: ActivityFullScreenVideoBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFullScreenVideoBinding.inflate(LayoutInflater.from(this)).also {
            setContentView(it.root)
        }
        binding.toolbar.setIcon(R.drawable.ic_arrow_back_no_space)
        binding.toolbar.setTitle(getString(R.string.video))
        binding.toolbar.setOnActionIconClickListener(object : CustomToolbar.OnActionIconClickListener {})

        val extras: Intent? = intent

        // Without an intent or a VIDEO_URL extra, no video is loaded and no listeners are set.
        if (extras != null) {
            val rawUrl = extras.getStringExtra("VIDEO_URL")
            if (rawUrl != null) {
                binding.videoView.setVideoPath(rawUrl)
                val proxyUrl = createVideoCache().getProxyUrl(rawUrl)
                // This proxy path replaces the raw path set just above, so playback reads through
                // the shared cache server.
                binding.videoView.setVideoPath(proxyUrl)
                val mediaController = FullScreenMediaController(this)
                mediaController.setAnchorView(binding.videoView)
                binding.videoView.start()



                binding.videoView.setOnCompletionListener { player -> onVideoCompletion(binding, mediaController, player) }
                binding.ivPlay.setOnClickListener { view -> onPlayClick(binding, view) }
                binding.videoView.setOnPreparedListener { player -> onVideoPrepared(binding, mediaController, player) }
            }
        }
    }

    /**
     * Cache limit is 1024 * 1024 * 1024 = 1,073,741,824 bytes (1 GiB). One server is built on
     * first use and shared by later onCreate calls.
     */
    private fun createVideoCache() =
        videoCache ?: VideoCacheServer.Builder(applicationContext)
            .maxCacheSize(1024 * 1024 * 1024)
            .build()
            .also { videoCache = it }

    private fun onVideoCompletion(binding: ActivityFullScreenVideoBinding, mediaController: FullScreenMediaController, player: MediaPlayer) {
        TransitionManager.beginDelayedTransition(binding.root)
        binding.videoView.gone()
        binding.ivPlay.visible()
        mediaController.setControlsEnabled(true)
    }

    private fun onPlayClick(binding: ActivityFullScreenVideoBinding, view: View) {
        binding.ivPlay.gone()
        // The progress bar stays visible until onVideoPrepared hides it.
        binding.progressBar.visible()
        binding.videoView.visible()
        binding.videoView.start()
    }

    private fun onVideoPrepared(binding: ActivityFullScreenVideoBinding, mediaController: FullScreenMediaController, player: MediaPlayer) {
        binding.videoView.setMediaController(mediaController)
        // A timeout of 0 keeps the controller on screen until it is hidden explicitly.
        mediaController.show(0)
        binding.progressBar.gone()
    }

    companion object {
        /**
         * Static, so it survives the activity being finished and recreated. Only createVideoCache
         * assigns it.
         */
        private var videoCache: VideoCacheServer? = null
    }
}
