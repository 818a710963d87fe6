/*
 * Renders the medium native template with a main image. NativeMedium gets the modifier, the data
 * and a slot lambda, and the slot holds an image loaded asynchronously from the main image URI.
 * The preview feeds it mock data.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import coil.compose.AsyncImage
import com.moloco.sdk.internal.publisher.nativead.ui.clickable

@Composable
internal fun NativeMediumImage(
    modifier: Modifier = Modifier,
    data: NativeMediumImageData,
) {
    NativeMedium(modifier, data) {
        val mainImage = data.mainImage
        // Weight 1f gives the image the space its parent has left after its other children,
        // fillMaxSize stretches it over that area, and ContentScale.Fit keeps the whole image
        // visible inside it.
        AsyncImage(
            model = mainImage.uri,
            contentDescription = "main image",
            modifier = Modifier
                .padding(end = NativeMediumContentHorizontalPadding)
                .weight(1f)
                .fillMaxSize()
                .clickable(mainImage.onClick),
            contentScale = ContentScale.Fit,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun NativeMediumImagePreview() {
    MaterialTheme {
        NativeMediumImage(
            modifier = Modifier.wrapContentHeight(),
            data = NativeTemplateDataMock.mediumImageData,
        )
    }
}
