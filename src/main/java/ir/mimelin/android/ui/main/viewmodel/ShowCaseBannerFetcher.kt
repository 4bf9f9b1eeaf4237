/*
 * Requests banner elements for the main showcase section, building the parameter map from showcase
 * params whose type is set to banner before conversion.
 */
package ir.mimelin.android.ui.main.viewmodel

import analytics.ShowCaseSection
import analytics.ShowCaseType
import showcase.ShowCaseBanner
import showcase.ShowCaseParams

internal class ShowCaseBannerFetcher(private val model: MainViewModel) {

    suspend operator fun invoke(): ShowCaseBanner {
        return model.apiService.getElements(
            categoryId = ShowCaseSection.MAINSHOWCASE.section,
            params = ShowCaseParams(
                type = ShowCaseType.BANNER
            ).toMap()
        )
    }
}
