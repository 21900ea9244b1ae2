package app.userdata.presenter

import app.catalog.loggedIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import velvitro.reader.base.view.StartDriver
import velvitro.reader.userData.view.TutorsView
import velvitro.reader.userData.view.UserDataView
import velvitro.reader.userData.view.model.UserFieldType
import velvitro.reader.utils.AppPreferences

@RunWith(RobolectricTestRunner::class)
class UserDataPresenterTest {
    private lateinit var driver: StartDriver
    private val shown = mutableListOf<String>()
    private val view = object : UserDataView, TutorsView {
        override fun showLoading() = Unit
        override fun hideLoading() = Unit
        override fun onPatronSaved() { shown += "saved" }
        override fun onPatronSaveError() { shown += "save error" }
        override fun onFormSubmitted() { shown += "submitted" }
        override fun onFormSubmitError() { shown += "submit error" }
        override fun setSaveEnabled(enabled: Boolean) = Unit
        override fun refreshTutors() = Unit
    }

    @Before fun setUp() {
        driver = StartDriver().loggedIn()
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    /** A form field and the tutors' e-mails are saved on the server, which gives them back. */
    @Test fun thePersonalDataAndTheTutorsAreSaved() {
        val presenter = UserDataPresenter(view)
        presenter.adapter
        presenter.setFieldValue("2 Harbour Road", UserFieldType.DIRECCION.id)
        presenter.submitForm()
        driver.settle()
        assertEquals(listOf("submitted"), shown)
        assertEquals("2 Harbour Road", AppPreferences.getInstance().patronsResponse.address)

        TutorsPresenter(view).saveTutors(listOf("mum@example.org", "dad@example.org"))
        driver.settle()
        assertEquals(listOf("mum@example.org", "dad@example.org"), AppPreferences.getInstance().patronsResponseTutors.map { it.tutorMail })
    }
}
