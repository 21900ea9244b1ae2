/*
 * Koin factory that builds a ReportIssueViewModel from one scope-resolved dependency plus the base
 * context of the Android application Koin holds, so Koin must have that application registered.
 */
package app.di

import velvitro.reader_kotlin.ui.recordcard.viewmodels.ReportIssueViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReportIssueViewModelFactory :Function2<Scope, ParametersHolder, ReportIssueViewModel>{
	override fun invoke(scope : Scope, parameters :ParametersHolder):ReportIssueViewModel =
		ReportIssueViewModel(scope.get(), scope.androidApplication().baseContext)
}
