package com.zentafen.lan_sharing.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dylanc.longan.arguments
import com.zentafen.lan_sharing.databinding.FragmentImageBinding
import com.zentafen.lan_sharing.utils.Util

/**
 * A simple [Fragment] subclass.
 * Use the [ImageFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ImageFragment : Fragment() {
    lateinit var binding: FragmentImageBinding
    /**
     * Falls back to an empty string when the "image" argument is absent, so the text view and QR
     * generator always receive a non-null value.
     */
    val image by arguments("image", "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentImageBinding.inflate(inflater, container, false)
        // Must run after binding is assigned, since initView reads binding.ip and binding.image.
        initView(savedInstanceState)
        return binding.root
    }

    private fun initView(savedInstanceState: Bundle?) {
        binding.ip.text = image
        // The same string shown as text is encoded into the QR image, so both always match.
        binding.image.setImageBitmap(Util.generateQRCode(image))
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param image text to show and to encode as a QR code
         * @return A new instance of fragment ImageFragment.
         */
        @JvmStatic
        fun newInstance(image: String): ImageFragment {
            return ImageFragment().apply {
                // Stored under the same "image" key that the arguments delegate reads; renaming
                // one without the other leaves the fragment showing the empty default.
                arguments = Bundle().apply {
                    putString("image", image)
                }
            }
        }
    }
}
