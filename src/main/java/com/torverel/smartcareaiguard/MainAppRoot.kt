package com.torverel.smartcareaiguard

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.razorpay.Checkout
import com.torverel.smartcareaiguard.data.model.UserProfile
import com.torverel.smartcareaiguard.ui.MainViewModel
import com.torverel.smartcareaiguard.ui.PaymentType
import com.torverel.smartcareaiguard.ui.screens.auth.LoginOnboardingScreen
import com.torverel.smartcareaiguard.ui.screens.biomarkers.BiomarkersScreen
import com.torverel.smartcareaiguard.ui.screens.companion.CompanionScreen
import com.torverel.smartcareaiguard.ui.screens.home.HomeScreen
import com.torverel.smartcareaiguard.ui.screens.medication.MedicationScreen
import com.torverel.smartcareaiguard.ui.screens.settings.SettingsScreen
import com.torverel.smartcareaiguard.ui.screens.vitals.VitalsScreen
import com.torverel.smartcareaiguard.ui.theme.tealPrimaryContainer
import com.torverel.smartcareaiguard.util.LocalizationHelper
import org.json.JSONObject

/**
 * The app's root: onboarding until the profile is logged in, then the tabs (0 home, 1 companion,
 * 2 medications, 3 vitals, 4 biomarkers, 5 settings) inside the navigation drawer, with the credit
 * store, the checkout and the payment messages over them.
 */
@Composable
fun MainAppRoot(viewModel: MainViewModel, activity: MainActivity) {
    val profile by viewModel.userProfile.collectAsState()
    val showCreditStore by viewModel.showCreditStore.collectAsState()
    val isCreatingOrder by viewModel.isCreatingOrder.collectAsState()
    val paymentError by viewModel.paymentError.collectAsState()
    val paymentRequest by viewModel.paymentRequest.collectAsState()

    // Opens the checkout once for each new request; the result comes back to the activity.
    LaunchedEffect(paymentRequest) {
        val request = paymentRequest ?: return@LaunchedEffect
        val checkout = Checkout()
        checkout.setKeyID(request.keyId)
        val options = JSONObject()
            .put("name", LocalizationHelper.getString("app_name", profile.language))
            .put("description", request.description)
            .put("order_id", request.orderId)
            .put("amount", request.amountInPaise)
            .put("currency", "INR")
        checkout.open(activity, options)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        if (!profile.isLoggedIn) {
            Surface(modifier = Modifier.fillMaxSize()) {
                LoginOnboardingScreen(
                    currentProfile = profile,
                    onComplete = { viewModel.updateProfile(it) },
                    onPayActivate = { viewModel.initiateOnboardingPayment() }
                )
            }
        } else {
            AppShell(viewModel, profile)
        }

        if (isCreatingOrder) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }
    }

    if (showCreditStore) {
        CreditStoreDialog(viewModel, profile.credits, profile.language)
    }

    paymentError?.let { message ->
        AlertDialog(
            onDismissRequest = { viewModel.clearPaymentError() },
            confirmButton = { TextButton(onClick = { viewModel.clearPaymentError() }) { Text("OK") } },
            title = { Text("Payment") },
            text = { Text(message) }
        )
    }
}

@Composable
private fun AppShell(viewModel: MainViewModel, profile: UserProfile) {
    val context = LocalContext.current
    val isDrawerOpen by viewModel.isDrawerOpen.collectAsState()
    val selectedTab = remember { mutableIntStateOf(0) }
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val lang = profile.language

    LaunchedEffect(isDrawerOpen) {
        if (isDrawerOpen) drawerState.open() else drawerState.close()
    }
    // A drawer closed by a swipe or a tap outside it is closed in the view model too.
    LaunchedEffect(drawerState) {
        snapshotFlow { drawerState.isClosed }.collect { closed -> if (closed) viewModel.closeDrawer() }
    }

    val exportLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("application/json")
    ) { uri ->
        if (uri != null) {
            viewModel.exportBackup(context, uri) { ok, error ->
                Toast.makeText(context, if (ok) "Backup exported" else "Export failed: $error", Toast.LENGTH_LONG).show()
            }
        }
    }
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) {
            viewModel.importBackup(context, uri) { ok, error ->
                Toast.makeText(context, if (ok) "Backup imported" else "Import failed: $error", Toast.LENGTH_LONG).show()
            }
        }
    }

    val destinations = listOf("nav_home", "nav_companion", "nav_meds", "nav_vitals", "nav_biomarkers", "nav_settings")
    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            ModalDrawerSheet {
                Text(
                    LocalizationHelper.getString("app_name", lang),
                    modifier = Modifier.padding(20.dp),
                    style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
                )
                destinations.forEachIndexed { index, key ->
                    NavigationDrawerItem(
                        label = { Text(LocalizationHelper.getString(key, lang)) },
                        selected = selectedTab.intValue == index,
                        onClick = {
                            selectedTab.intValue = index
                            viewModel.closeDrawer()
                        },
                        modifier = Modifier.padding(horizontal = 12.dp)
                    )
                }
                HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
                NavigationDrawerItem(
                    label = { Text("Export Backup") },
                    selected = false,
                    onClick = {
                        viewModel.closeDrawer()
                        exportLauncher.launch("smartcare_backup.json")
                    },
                    modifier = Modifier.padding(horizontal = 12.dp)
                )
                NavigationDrawerItem(
                    label = { Text("Import Backup") },
                    selected = false,
                    onClick = {
                        viewModel.closeDrawer()
                        importLauncher.launch(arrayOf("application/json"))
                    },
                    modifier = Modifier.padding(horizontal = 12.dp)
                )
            }
        }
    ) {
        Scaffold(bottomBar = { BottomNavBarContent(selectedTab) }) { padding ->
            val modifier = Modifier.padding(padding)
            when (selectedTab.intValue) {
                1 -> CompanionScreen(viewModel, modifier)
                2 -> MedicationScreen(viewModel, modifier)
                3 -> VitalsScreen(viewModel, modifier)
                4 -> BiomarkersScreen(viewModel, modifier)
                5 -> SettingsScreen(
                    viewModel = viewModel,
                    onLogout = { viewModel.updateProfile(profile.copy(isLoggedIn = false)) },
                    modifier = modifier
                )
                else -> HomeScreen(viewModel, onNavigateToTab = { selectedTab.intValue = it }, modifier = modifier)
            }
        }
    }
}

@Composable
private fun CreditStoreDialog(viewModel: MainViewModel, credits: Int, lang: String) {
    val packs = listOf(
        Triple(PaymentType.REFILL_25, "25 AI Credits", "₹25"),
        Triple(PaymentType.REFILL_50, "50 AI Credits", "₹43"),
        Triple(PaymentType.REFILL_100, "100 AI Credits", "₹89")
    )
    AlertDialog(
        onDismissRequest = { viewModel.closeCreditStore() },
        confirmButton = {},
        dismissButton = { TextButton(onClick = { viewModel.closeCreditStore() }) { Text("Close") } },
        title = { Text("${LocalizationHelper.getString("credits_available", lang)}: $credits") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(LocalizationHelper.getString("low_credits_warning", lang), style = MaterialTheme.typography.bodySmall)
                Text(
                    LocalizationHelper.getString("buy_credits", lang),
                    style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold)
                )
                packs.forEach { (type, label, price) ->
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { viewModel.initiateRefillPayment(type) },
                        shape = RoundedCornerShape(10.dp),
                        color = tealPrimaryContainer
                    ) {
                        Text("$label · $price", modifier = Modifier.padding(12.dp), fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
    )
}
