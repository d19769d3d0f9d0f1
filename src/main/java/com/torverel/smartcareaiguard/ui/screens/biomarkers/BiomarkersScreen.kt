/*
 * Shows the user's lab biomarkers: an upload row that sends gallery images, camera previews or
 * PDFs to the view model for extraction, a tabbed trend chart, a list of report cards and a manual
 * entry dialog. BiomarkersScreen collects the view model's biomarker lists, profile and scanning
 * flag as state, and it keeps local state for the selected tab and the two dialogs. Each upload
 * first passes checkCreditsAndLaunch, which either starts the launcher or opens the refill dialog,
 * whose packs call initiateRefillPayment. The selected tab index picks the chart title, the
 * threshold and the field that BiomarkerTrendCanvas plots. BiomarkerReportCard and BiomarkerPill
 * colour each value red or green against fixed limits.
 */
package com.torverel.smartcareaiguard.ui.screens.biomarkers

import android.graphics.ImageDecoder
import android.os.Build
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.launch
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torverel.smartcareaiguard.data.model.BioMarkerEntry
import com.torverel.smartcareaiguard.ui.MainViewModel
import com.torverel.smartcareaiguard.ui.PaymentType
import com.torverel.smartcareaiguard.ui.theme.alertEmergencyRed
import com.torverel.smartcareaiguard.ui.theme.safeGreen
import com.torverel.smartcareaiguard.ui.theme.tealPrimary
import com.torverel.smartcareaiguard.ui.theme.tealPrimaryContainer

/**
 * This is the screen's entry point. Everything below reads the four collected flows, so a new
 * emission from the view model recomposes the header, the chart and the list together.
 */
@Composable
fun BiomarkersScreen(viewModel: MainViewModel, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // allBiomarkers feeds the report card list and chronologicalBiomarkers feeds the chart. The
    // chart places points left to right in the order of that second list, not by their dates.
    val markers by viewModel.allBiomarkers.collectAsState()
    val chronological by viewModel.chronologicalBiomarkers.collectAsState()
    val profile by viewModel.userProfile.collectAsState()
    // isOcrScanning shows the spinner row under the upload buttons. The view model owns this flag,
    // and the screen never sets it.
    val isOcrScanning by viewModel.isOcrScanning.collectAsState()

    // This is the index of the selected metric tab, from 0 to 3. The TabRow labels, the three
    // chart title blocks, the threshold choice and the field read in BiomarkerTrendCanvas all rely
    // on the same order: glucose, LDL, creatinine, hemoglobin. Adding or reordering a tab means
    // changing every one of them.
    var activeTab by remember { mutableIntStateOf(0) }
    // Both the header Add button and the floating button open this dialog. Closing it removes
    // ManualAddBiomarkerDialog from composition, so its text fields start empty the next time it
    // opens.
    var showManualDialog by remember { mutableStateOf(false) }
    var showInsufficientCreditsDialog by remember { mutableStateOf(false) }

    // This is the language code. "hi" and "mr" pick the Hindi and Marathi texts below, and any
    // other value falls through to English.
    val lang = profile.language

    // A lab report scan costs 3 credits; otherwise the refill dialog is shown
    fun checkCreditsAndLaunch(callback: () -> Unit) {
        // The check reads profile.credits from the latest recomposition. With exactly 3 credits
        // the launch goes ahead; with 2 the refill dialog opens. No credits are deducted here;
        // this function only gates the launch.
        if (profile.credits < 3) {
            showInsufficientCreditsDialog = true
        } else {
            callback()
        }
    }


    // This handles the photo picker result. A null uri means the user backed out, and nothing
    // happens.
    val pickImageGallery = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        if (uri != null) {
            try {
                // ImageDecoder exists from API 28 (P), so older devices use the deprecated
                // MediaStore call, hence the suppression. Decoding runs inside the result
                // callback. Any failure, such as an unreadable uri, lands in the catch below as a
                // toast instead of a crash.
                val bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val source = ImageDecoder.createSource(context.contentResolver, uri)
                    ImageDecoder.decodeBitmap(source)
                } else {
                    @Suppress("DEPRECATION")
                    MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
                }
                // The callback receives the saved entry or null. Only success shows a toast here;
                // a null result is silent, unlike the PDF path, which shows an error toast.
                viewModel.scanLabReport(bitmap) { saved ->
                    if (saved != null) {
                        Toast.makeText(context, "Lab report successfully extracted & saved!", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                Toast.makeText(context, "Error reading image: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // TakePicturePreview returns a small preview Bitmap directly, so no uri or decoding step is
    // needed. A null bitmap means the camera was cancelled, and nothing is scanned.
    val takePhotoLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicturePreview()
    ) { bitmap ->
        if (bitmap != null) {
            viewModel.scanLabReport(bitmap) { saved ->
                if (saved != null) {
                    Toast.makeText(context, "Lab report successfully extracted & saved!", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    // GetContent is launched below with the "application/pdf" type. The returned uri and the
    // context go to scanLabReportPdf, which reads the file itself. A null uri means nothing was
    // picked.
    val pickPdfLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri ->
        if (uri != null) {
            viewModel.scanLabReportPdf(uri, context) { saved ->
                if (saved != null) {
                    Toast.makeText(context, "Lab PDF report extracted & saved!", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, "Error extracting PDF.", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }


    // The Box stacks the scrolling column and the floating button, so the button stays pinned at
    // the bottom end while the list scrolls beneath it.
    Box(modifier = modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // Header banner
            item {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.primaryContainer
                    )
                ) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(
                            text = if (lang == "hi") "पुरानी बीमारी प्रबंधन (CMC)"
                                   else if (lang == "mr") "तीव्र बीमारी आणि दीर्घकालीन रोग (CMC)"
                                   else "Chronic Disease Management (CMC)",
                            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                            color = MaterialTheme.colorScheme.onPrimaryContainer
                        )
                        Text(
                            text = if (lang == "hi") "रक्त शर्करा, HbA1c, और क्रिएटिनिन के रुझानों पर अपनी मेटाबॉलिक लय की निगरानी करें।"
                                   else if (lang == "mr") "साखर, HbA1c आणि क्रिएटिनिन ट्रेंड ट्रॅक करण्यासाठी क्रॉनिक भारतीय घेर आणि जोखीम घटकांचे निरीक्षण करा."
                                   else "Monitor chronically managed Indian cohort risk factors tracking sugar, HbA1c, and creatinine trends.",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onPrimaryContainer,
                            modifier = Modifier.padding(top = 4.dp)
                        )
                    }
                }
            }

            // Lab report upload tools, gated by credits
            item {
                // In the upload section, the three buttons share the row equally through
                // weight(1f). Each wraps its launcher in checkCreditsAndLaunch, so the picker,
                // camera or file chooser opens only when the user has at least 3 credits.
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    Text(
                        text = if (lang == "hi") "Gemini Vision एआई लैब पार्सर (3 क्रेडिट खर्च)"
                               else if (lang == "mr") "Gemini Vision AI लॅब पार्सर (3 क्रेडिट्स खर्च)"
                               else "AI Vision Lab Report Parser (Costs 3 Credits)",
                        style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold),
                        color = tealPrimary
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Gallery
                        OutlinedButton(
                            onClick = {
                                checkCreditsAndLaunch {
                                    pickImageGallery.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                                }
                            },
                            modifier = Modifier.weight(1f),
                            border = BorderStroke(1.dp, tealPrimary),
                            shape = RoundedCornerShape(8.dp)
                        ) {
                            Text(
                                text = if (lang == "hi") "गैलरी" else if (lang == "mr") "गॅलरी" else "Gallery",
                                style = MaterialTheme.typography.labelMedium,
                                color = tealPrimary
                            )
                        }
                        // Photo
                        OutlinedButton(
                            onClick = {
                                checkCreditsAndLaunch {
                                    takePhotoLauncher.launch()
                                }
                            },
                            modifier = Modifier.weight(1f),
                            border = BorderStroke(1.dp, tealPrimary),
                            shape = RoundedCornerShape(8.dp)
                        ) {
                            Text(
                                text = if (lang == "hi") "कैमरा" else if (lang == "mr") "कॅमेरा" else "Camera",
                                style = MaterialTheme.typography.labelMedium,
                                color = tealPrimary
                            )
                        }
                        // Upload PDF
                        OutlinedButton(
                            onClick = {
                                checkCreditsAndLaunch {
                                    pickPdfLauncher.launch("application/pdf")
                                }
                            },
                            modifier = Modifier.weight(1f),
                            border = BorderStroke(1.dp, tealPrimary),
                            shape = RoundedCornerShape(8.dp)
                        ) {
                            Text(
                                text = "PDF",
                                style = MaterialTheme.typography.labelMedium,
                                color = tealPrimary
                            )
                        }
                    }
                    // This spinner row shows while the view model reports a scan in progress. A
                    // Marathi profile sees the English text here, because only "hi" has its own
                    // branch in this text.
                    if (isOcrScanning) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier.fillMaxWidth().padding(top = 4.dp)
                        ) {
                            CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp, color = tealPrimary)
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(
                                text = if (lang == "hi") "लैब रिपोर्ट एक्सट्रैक्ट हो रही है..." else "Extracting biomarkers via Gemini Vision AI...",
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                    }
                }
            }

            // Analytics Trend Views
            item {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = if (lang == "hi") "पिछली लैब रिपोर्ट और अलर्ट"
                               else if (lang == "mr") "मेटाबॉलिक ट्रेंड्स आणि अलर्ट्स"
                               else "Metabolic Trends & Alerts",
                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                        color = MaterialTheme.colorScheme.onBackground
                    )
                    // This opens the same manual entry dialog as the floating button, through the
                    // shared showManualDialog flag.
                    TextButton(
                        onClick = { showManualDialog = true }
                    ) {
                        Icon(Icons.Default.Add, contentDescription = null, tint = tealPrimary)
                        Text(
                            text = if (lang == "hi") "और पढ़ें" else if (lang == "mr") "जोडा" else "Add",
                            style = MaterialTheme.typography.labelMedium,
                            color = tealPrimary
                        )
                    }
                }
            }

            item {
                // selectedTabIndex drives the tab indicator. Tapping a tab only changes activeTab,
                // which recomposes the chart card below with a new title, threshold and plotted
                // field.
                TabRow(
                    selectedTabIndex = activeTab,
                    containerColor = MaterialTheme.colorScheme.surface,
                    contentColor = tealPrimary,
                    modifier = Modifier.clip(RoundedCornerShape(10.dp))
                ) {
                    listOf("Glucose", "LDL Lipid", "Creatinine", "Hemoglobin").forEachIndexed { idx, lbl ->
                        Tab(
                            selected = activeTab == idx,
                            onClick = { activeTab = idx },
                            text = {
                                Text(
                                    text = lbl,
                                    style = MaterialTheme.typography.labelSmall,
                                    fontWeight = if (activeTab == idx) FontWeight.Bold else FontWeight.Normal
                                )
                            }
                        )
                    }
                }
            }

            item {
                // The card has a fixed height of 140dp. The canvas gets whatever height the title
                // leaves, and that height sets chartH inside BiomarkerTrendCanvas.
                Card(
                    modifier = Modifier.fillMaxWidth().height(140.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
                ) {
                    Column(
                        modifier = Modifier.fillMaxSize().padding(12.dp),
                        verticalArrangement = Arrangement.Center
                    ) {
                        // Each title set follows the tab order. Index 3, and any other value,
                        // lands in the else branch as hemoglobin.
                        val chartTitleHi = when (activeTab) {
                            0 -> "फास्टिंग ग्लूकोज रुझान (mg/dL)"
                            1 -> "LDL लिपिड रुझान (mg/dL)"
                            2 -> "सीरम क्रिएटिनिन रुझान (mg/dL)"
                            else -> "हीमोग्लोबिन रुझान (g/dL)"
                        }
                        val chartTitleMr = when (activeTab) {
                            0 -> "फास्टिंग ग्लूकोज ट्रेंड (mg/dL)"
                            1 -> "LDL लिपिड ट्रेंड (mg/dL)"
                            2 -> "सीरम क्रिएटिनिन ट्रेंड (mg/dL)"
                            else -> "हिमोग्लोबिन ट्रेंड (g/dL)"
                        }
                        val chartTitleEn = when (activeTab) {
                            0 -> "Fasting Serum Glucose Trend (mg/dL)"
                            1 -> "Serum LDL Metabolic Index (mg/dL)"
                            2 -> "Serum Creatinine Trend (mg/dL)"
                            else -> "Hemoglobin Erythrocyte Trend (g/dL)"
                        }

                        Text(
                            text = if (lang == "hi") chartTitleHi else if (lang == "mr") chartTitleMr else chartTitleEn,
                            style = MaterialTheme.typography.labelSmall,
                            fontWeight = FontWeight.Bold,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )

                        // The threshold is drawn as the red reference line. It is also folded into
                        // the y range, so that line stays inside the chart even when every value
                        // sits on one side of it.
                        BiomarkerTrendCanvas(
                            metric = activeTab,
                            data = chronological,
                            threshold = when (activeTab) {
                                // Each tab gets its reference value in the same units as its
                                // title. The creatinine value of 1.2 matches the limit
                                // BiomarkerReportCard uses to colour creatinine red.
                                0 -> 100f
                                1 -> 100f
                                2 -> 1.2f
                                else -> 13.0f
                            },
                            modifier = Modifier.fillMaxSize()
                        )
                    }
                }
            }


            // This renders one card per entry, in allBiomarkers order. An entry with no glucose,
            // HbA1c or creatinine still gets a card that shows only its title and date.
            items(markers) { marker ->
                BiomarkerReportCard(entry = marker)
            }

            item { Spacer(modifier = Modifier.height(72.dp)) } // Bottom padding for FAB clearance
        }

        // FAB for manual biomarker input
        FloatingActionButton(
            onClick = { showManualDialog = true },
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(20.dp),
            shape = CircleShape,
            containerColor = tealPrimary,
            contentColor = Color.White
        ) {
            Icon(Icons.Default.Add, contentDescription = null)
        }
    }

    // onSave passes the entry to saveBiomarker and closes the dialog in the same click. The screen
    // does no validation, so an entry with all three values null is saved too.
    if (showManualDialog) {
        ManualAddBiomarkerDialog(
            onDismiss = { showManualDialog = false },
            onSave = { entry ->
                viewModel.saveBiomarker(entry)
                showManualDialog = false
            }
        )
    }

    // In the refill dialog, confirmButton is empty. The only actions are Cancel and the three pack
    // rows.
    if (showInsufficientCreditsDialog) {
        AlertDialog(
            onDismissRequest = { showInsufficientCreditsDialog = false },
            confirmButton = {},
            dismissButton = {
                TextButton(onClick = { showInsufficientCreditsDialog = false }) { Text("Cancel") }
            },
            title = { Text("Refill AI Credits") },
            text = {
                Column {
                    // profile.credits is read at composition, so the count shown updates if
                    // credits change while the dialog is open.
                    Text(
                        text = "Scanning a lab report with AI Vision requires 3 credits. You currently have ${profile.credits} credit(s). Please refill credits to proceed.",
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = "Select Refill Pack:",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold)
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // Each pack row closes the dialog before calling initiateRefillPayment, so the
                    // dialog is gone whatever the payment flow does next. The three rows differ
                    // only in PaymentType, label and colour.
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                showInsufficientCreditsDialog = false
                                viewModel.initiateRefillPayment(PaymentType.REFILL_25)
                            },
                        shape = RoundedCornerShape(10.dp),
                        color = MaterialTheme.colorScheme.surfaceVariant
                    ) {
                        Row(
                            modifier = Modifier.padding(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "Free Starter - ₹99 / vol / 25 Credits",
                                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                showInsufficientCreditsDialog = false
                                viewModel.initiateRefillPayment(PaymentType.REFILL_50)
                            },
                        shape = RoundedCornerShape(10.dp),
                        color = tealPrimaryContainer
                    ) {
                        Row(
                            modifier = Modifier.padding(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "Professional Device - ₹199 / unlimited / 50 Credits",
                                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                                color = tealPrimary
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                showInsufficientCreditsDialog = false
                                viewModel.initiateRefillPayment(PaymentType.REFILL_100)
                            },
                        shape = RoundedCornerShape(10.dp),
                        color = MaterialTheme.colorScheme.surfaceVariant
                    ) {
                        Row(
                            modifier = Modifier.padding(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "Professional Plus - ₹249 / unlimited / 100 Credits",
                                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                    }
                }
            }
        )
    }
}

/**
 * Plots one metric from data as a line with dots over a red threshold line. Values are mapped into
 * the canvas with fixed pixel paddings of 28 horizontally and 24 vertically, and higher values sit
 * higher on the chart.
 */
@Composable
private fun BiomarkerTrendCanvas(
    metric: Int, // 0: glucose, 1: ldl, 2: creatinine, 3: hemoglobin
    data: List<BioMarkerEntry>,
    threshold: Float,
    modifier: Modifier = Modifier
) {
    Canvas(modifier = modifier) {
        // Empty data draws nothing at all, not even the threshold line.
        if (data.isEmpty()) return@Canvas
        
        // mapNotNull drops entries that lack the chosen metric, so points are spaced evenly by
        // their position among the remaining values, not by date. For example, values 90, null,
        // 140 give only two points, one at the left edge and one at the right.
        val values = data.mapNotNull { entry ->
            when (metric) {
                0 -> entry.fastingGlucose
                1 -> entry.ldl
                2 -> entry.creatinine
                else -> entry.hemoglobin
            }
        }
        // If entries exist but none has this metric, nothing is drawn.
        if (values.isEmpty()) return@Canvas

        val padding = 28f
        val verticalPadding = 24f
        val chartW = size.width - 2 * padding
        val chartH = size.height - 2 * verticalPadding

        // The range always includes the threshold and then gets a 20% margin. For glucose values
        // 90 and 140 with threshold 100, minY is 90*0.8=72 and maxY is 140*1.2=168.
        val minY = (values.minOrNull()?.coerceAtMost(threshold) ?: 0f) * 0.8f
        val maxY = (values.maxOrNull()?.coerceAtLeast(threshold) ?: 10f) * 1.2f
        // For that example, diffY is 96. The 0.5 floor keeps the divisions below from dividing by
        // zero when minY and maxY are both 0.
        val diffY = (maxY - minY).coerceAtLeast(0.5f)

        // Y is flipped because canvas y grows downward: minY maps to the bottom and maxY to the
        // top. In the example, threshold 100 gives 1-(28/96)≈0.708. On a 200px tall canvas, chartH
        // is 152 and the red line sits at 24+0.708*152≈131.7px.
        val normScale = 1f - (threshold - minY) / diffY
        val yStandard = verticalPadding + normScale * chartH

        // Draw the red threshold line
        drawLine(
            color = Color.Red.copy(alpha = 0.5f),
            start = Offset(padding, yStandard),
            end = Offset(size.width - padding, yStandard),
            strokeWidth = 3f
        )

        // Draw a single highlighted point, or the line with its data points
        if (values.size == 1) {
            // A single value is centred horizontally, because step below would divide by
            // values.size-1, which is zero here. A translucent halo plus a solid dot marks it.
            val x = size.width / 2f
            val scale = 1f - (values[0] - minY) / diffY
            val y = verticalPadding + scale * chartH

            drawCircle(color = tealPrimary.copy(alpha = 0.25f), radius = 16f, center = Offset(x, y))
            drawCircle(color = tealPrimary, radius = 8f, center = Offset(x, y))
        } else {
            val path = Path()
            // step spreads the points across the full chart width. A 300px wide canvas has chartW
            // 244, so three values land at x 28, 150 and 272.
            val step = chartW / (values.size - 1)
            values.forEachIndexed { i, value ->
                val x = padding + i * step
                // This uses the same mapping as the threshold line. In the example, 90 gives
                // 1-(18/96)=0.8125 and y≈147.5px, below the line; 140 gives about 0.292 and
                // y≈68.3px, above it.
                val scale = 1f - (value - minY) / diffY
                val y = verticalPadding + scale * chartH

                // The first point starts the path with moveTo, and later points extend it with
                // lineTo, so the stroke is one connected polyline rather than separate segments.
                if (i == 0) {
                    path.moveTo(x, y)
                } else {
                    path.lineTo(x, y)
                }
                drawCircle(color = tealPrimary, radius = 6f, center = Offset(x, y))
            }

            // The path is drawn after the loop, so the 4px stroke lies on top of the 6px-radius
            // dots.
            drawPath(
                path = path,
                color = tealPrimary,
                style = Stroke(width = 4f, cap = StrokeCap.Round)
            )
        }
    }
}

/**
 * Builds a card for one entry. The title is aiSummary, or "Lab Report" when that is null or blank,
 * and the date comes preformatted from the entry. A row holds one pill for each of glucose, HbA1c
 * and creatinine that is not null.
 */
@Composable
private fun BiomarkerReportCard(entry: BioMarkerEntry) {
    // Elevated value highlighting
    val isFastingHigh = (entry.fastingGlucose ?: 0f) > 125f
    // Both limits are strict comparisons, so exactly 125 mg/dL or 6.4 % stays green. A null value
    // counts as 0 and is never high, and its pill is not shown anyway.
    val isHbHigh = (entry.hba1c ?: 0f) > 6.4f

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = if (entry.aiSummary.isNullOrBlank()) "Lab Report" else entry.aiSummary,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                    modifier = Modifier.weight(1f)
                )
                Text(
                    text = entry.formattedDate,
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }

            Spacer(modifier = Modifier.height(8.dp))

            // The pills sit in one Row with no wrapping, and a missing value simply leaves out its
            // pill. Glucose is shown truncated with toInt, so 125.9 reads "125 mg/dL" yet is
            // coloured red, because the comparison uses the unrounded value. HbA1c and creatinine
            // print the raw float, such as "6.5 %", and creatinine above 1.2 is red.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Fasting Sugar Item
                entry.fastingGlucose?.let { sugar ->
                    BiomarkerPill("Fasting Glucose", "${sugar.toInt()} mg/dL", isFastingHigh)
                }

                // HbA1c Item
                entry.hba1c?.let { a1c ->
                    BiomarkerPill("HbA1c", "$a1c %", isHbHigh)
                }

                // Creatinine Item
                entry.creatinine?.let { cr ->
                    BiomarkerPill("Creatinine", "$cr mg/dL", cr > 1.2f)
                }
            }
        }
    }
}

/**
 * Draws a small tinted box with a title over a bold value. isHighlighted switches both the 12%
 * alpha background and the text colour between alertEmergencyRed and safeGreen.
 */
@Composable
private fun BiomarkerPill(title: String, valueString: String, isHighlighted: Boolean) {
    Surface(
        color = if (isHighlighted) alertEmergencyRed.copy(alpha = 0.12f) else safeGreen.copy(alpha = 0.12f),
        shape = RoundedCornerShape(8.dp)
    ) {
        Column(modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)) {
            Text(
                text = title,
                style = MaterialTheme.typography.labelSmall.copy(fontSize = 10.sp),
                color = if (isHighlighted) alertEmergencyRed else safeGreen
            )
            Text(
                text = valueString,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
                color = if (isHighlighted) alertEmergencyRed else safeGreen
            )
        }
    }
}

/**
 * A dialog with three free text fields for glucose, HbA1c and creatinine. Save builds a
 * BioMarkerEntry and hands it to onSave, leaving closing to the caller. toFloatOrNull turns blank
 * or non-numeric input such as "12a" into null rather than an error. Other constructor fields keep
 * their defaults, and "Manual Entry" becomes the card title.
 */
@Composable
private fun ManualAddBiomarkerDialog(
    onDismiss: () -> Unit,
    onSave: (BioMarkerEntry) -> Unit
) {
    // Each field holds raw text, so incomplete input such as "-" can be typed without being
    // rejected. Conversion to numbers happens only when Save is pressed.
    var sugar by remember { mutableStateOf("") }
    var a1c by remember { mutableStateOf("") }
    var cr by remember { mutableStateOf("") }

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = {
                    onSave(
                        BioMarkerEntry(
                            fastingGlucose = sugar.toFloatOrNull(),
                            hba1c = a1c.toFloatOrNull(),
                            creatinine = cr.toFloatOrNull(),
                            aiSummary = "Manual Entry"
                        )
                    )
                },
                colors = ButtonDefaults.buttonColors(containerColor = tealPrimary)
            ) { Text("Save") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancel") }
        },
        title = { Text("Add Lab Values") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // No keyboard type or input filter is set, so any characters can be entered. Only
                // toFloatOrNull on Save decides which values are kept.
                OutlinedTextField(
                    value = sugar,
                    onValueChange = { sugar = it },
                    label = { Text("Fasting Glucose (mg/dL)") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true
                )
                OutlinedTextField(
                    value = a1c,
                    onValueChange = { a1c = it },
                    label = { Text("HbA1c (%)") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true
                )
                OutlinedTextField(
                    value = cr,
                    onValueChange = { cr = it },
                    label = { Text("Creatinine (mg/dL)") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true
                )
            }
        }
    )
}
