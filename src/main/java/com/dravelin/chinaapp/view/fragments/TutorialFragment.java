/*
 * Shows one tutorial step, chosen by the step number that newInstance stores in the arguments.
 * onCreateView inflates the layout and binds the views; onViewCreated then loads the step's
 * picture with Picasso and sets its description. The third step's text gets an inline barcode icon
 * in place of a marker character.
 */
package com.dravelin.chinaapp.view.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravelin.chinaapp.R;
import com.dravelin.chinaapp.view.custom.TutorialPagerAdapter;
import com.squareup.picasso.Picasso;

public class TutorialFragment extends Fragment {

    public static final String EXTRA_STEP_NUMBER = "STEP_NUMBER";

    @BindView(R.id.image_view_tutorial)
    public ImageView imageView;

    @BindView(R.id.text_view_description)
    public TextView textViewDescription;

    public int stepNumber;

    /**
     * The step number must travel in the arguments, because onViewCreated reads it from there. A
     * fragment created without newInstance has no arguments to read.
     */
    public static Fragment newInstance(int stepNumber) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_STEP_NUMBER, stepNumber);
        Fragment fragment = new TutorialFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial, container, false);

        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Steps are matched against the TutorialPagerAdapter constants; any other value leaves
        // both views as the layout shows them.
        stepNumber = getArguments().getInt(EXTRA_STEP_NUMBER);
        switch (stepNumber) {
            case TutorialPagerAdapter.FIRST:
                Picasso.get().load(R.drawable.tutorial_step_first).into(imageView);
                textViewDescription.setText(R.string.tutorial_first_step);
                break;
            case TutorialPagerAdapter.SECOND:
                Picasso.get().load(R.drawable.tutorial_step_second).into(imageView);
                textViewDescription.setText(R.string.tutorial_second_step);
                break;
            case TutorialPagerAdapter.THIRD:
                Picasso.get().load(R.drawable.tutorial_step_third).into(imageView);
                String text = getResources().getString(R.string.tutorial_third_step);
                // The description string must contain '#'; the icon covers the first occurrence,
                // spanning exactly that one character from position to position + 1.
                int position = text.indexOf("#");
                SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(text);
                // The icon is decoded to a Bitmap so the ImageSpan can draw it inside the text.
                Bitmap barcodeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mini_barcode);
                ImageSpan imageSpan = new ImageSpan(getActivity(), barcodeIcon);
                spannableBuilder.setSpan(imageSpan, position, position + 1, 1);
                textViewDescription.setText(spannableBuilder, TextView.BufferType.SPANNABLE);
                break;
            // The fourth step loads no image and keeps whatever the layout shows.
            case TutorialPagerAdapter.FOURTH:
                textViewDescription.setText(getResources().getString(R.string.tutorial_fourth_step),
                        TextView.BufferType.SPANNABLE);
                break;
        }
    }
}
