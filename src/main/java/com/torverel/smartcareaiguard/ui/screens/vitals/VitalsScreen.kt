/*
 * Draws the vitals screen as one lazy column fed by three MainViewModel flows: the newest-first
 * history, the oldest-first list for the trend line, and the user profile for language and
 * baseline. The form text lives in remembered state local to this screen and is parsed again on
 * every recomposition. Values go to logVital only when all five required fields parse. History
 * rows come from VitalEntryCard and the chart from SystolicTrendCanvas, and both only read the
 * entries they are given. Because the form uses remember, not rememberSaveable, typed values are
 * lost when the activity is recreated.
 */
package com.torverel.smartcareaiguard.ui.screens.vitals

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MonitorHeart
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.torverel.smartcareaiguard.data.model.VitalEntry
import com.torverel.smartcareaiguard.ui.MainViewModel
import com.torverel.smartcareaiguard.ui.theme.alertEmergencyRed
import com.torverel.smartcareaiguard.ui.theme.safeGreen
import com.torverel.smartcareaiguard.ui.theme.tealPrimary
import com.torverel.smartcareaiguard.ui.theme.tealPrimaryContainer
import com.torverel.smartcareaiguard.util.LocalizationHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * This screen logs daily vitals. It shows the personal weight baseline, the entry form, a systolic
 * trend line and the history of entries, newest first, with any alerts raised for each.
 */
@Composable
fun VitalsScreen(viewModel: MainViewModel, modifier: Modifier = Modifier) {
    // The history uses allVitals (newest first) and the trend uses chronologicalVitals, so the line
    // runs from the oldest entry on the left to the newest on the right.
    val vitals by viewModel.allVitals.collectAsState()
    val chronological by viewModel.chronologicalVitals.collectAsState()
    // The profile supplies both the label language and the baseline weight, so changing either
    // recomposes the whole list.
    val profile by viewModel.userProfile.collectAsState()
    val lang = profile.language

    // Fields are held as raw text so partial input such as "98." can be typed; they are parsed on
    // every recomposition to decide whether the button is enabled.
    var systolic by remember { mutableStateOf("") }
    // Each field keeps exactly what was typed, spaces included. Trimming happens only when the
    // value is parsed.
    var diastolic by remember { mutableStateOf("") }
    var temperature by remember { mutableStateOf("") }
    var weight by remember { mutableStateOf("") }
    var pulse by remember { mutableStateOf("") }
    var bloodSugar by remember { mutableStateOf("") }
    var notes by remember { mutableStateOf("") }

    // Integer fields reject decimals: " 120 " parses to 120, but "120.5" gives null and disables
    // the button. There is no range check, so 0 or a negative number passes.
    val systolicValue = systolic.trim().toIntOrNull()
    val diastolicValue = diastolic.trim().toIntOrNull()
    // Temperature and weight parse as floats, so "98.6" gives 98.6f and "98,6" gives null.
    val temperatureValue = temperature.trim().toFloatOrNull()
    val weightValue = weight.trim().toFloatOrNull()
    val pulseValue = pulse.trim().toIntOrNull()
    // Blood sugar and notes are optional and never block the button.
    val canLog = systolicValue != null && diastolicValue != null && temperatureValue != null &&
            weightValue != null && pulseValue != null

    // The header, baseline, form, chart and title are fixed items, followed by one keyed item per
    // history entry.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        item {
            Row(
                modifier = Modifier.padding(top = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon has no content description because the title next to it names the
                // section.
                Icon(imageVector = Icons.Default.MonitorHeart, contentDescription = null, tint = tealPrimary)
                Spacer(Modifier.width(8.dp))
                Text(
                    text = LocalizationHelper.getString("nav_vitals", lang),
                    style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
                )
            }
        }

        // Personal baseline: the weight the alerts compare each new entry against
        item {
            // The baseline card shows profile.baselineWeight as it is, with no formatting or
            // rounding.
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(containerColor = tealPrimaryContainer)
            ) {
                Column(modifier = Modifier.padding(14.dp)) {
                    Text(
                        text = LocalizationHelper.getString("personal_baseline", lang),
                        style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold),
                        color = tealPrimary
                    )
                    Text(
                        text = "Weight: ${profile.baselineWeight} kg",
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }

        // Entry form
        item {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
            ) {
                // The 8 dp spacing puts the same gap between the title, each row of fields, the
                // notes and the button.
                Column(
                    modifier = Modifier.padding(14.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Text(
                        text = LocalizationHelper.getString("log_vitals", lang),
                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Each field takes weight 1, so the two fields in a row split its width
                        // evenly.
                        VitalField("Systolic (mmHg)", systolic, { systolic = it }, KeyboardType.Number, Modifier.weight(1f))
                        VitalField("Diastolic (mmHg)", diastolic, { diastolic = it }, KeyboardType.Number, Modifier.weight(1f))
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        VitalField("Temperature (°F)", temperature, { temperature = it }, KeyboardType.Decimal, Modifier.weight(1f))
                        VitalField("Weight (kg)", weight, { weight = it }, KeyboardType.Decimal, Modifier.weight(1f))
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Pulse uses the number keyboard and is parsed as an integer, like the two
                        // blood pressure values.
                        VitalField("Pulse (bpm)", pulse, { pulse = it }, KeyboardType.Number, Modifier.weight(1f))
                        // Blood sugar is also parsed as an integer. A decimal such as "5.6" does
                        // not disable the button; it becomes null and is logged as missing.
                        VitalField("Blood Sugar (optional)", bloodSugar, { bloodSugar = it }, KeyboardType.Number, Modifier.weight(1f))
                    }
                    // Notes is not single-line, so it grows with multi-line text, unlike the vital
                    // fields.
                    OutlinedTextField(
                        value = notes,
                        onValueChange = { notes = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Notes (optional)") }
                    )
                    // Blank optional fields are passed as null. The form is cleared after logging,
                    // so a second tap cannot log the same entry twice.
                    Button(
                        onClick = {
                            if (systolicValue != null && diastolicValue != null && temperatureValue != null &&
                                weightValue != null && pulseValue != null
                            ) {
                                // The lambda captures the values parsed in the recomposition that
                                // created it. Every edit recomposes and supplies a fresh lambda,
                                // so a tap logs what the fields show at that moment.
                                viewModel.logVital(
                                    systolicValue,
                                    diastolicValue,
                                    temperatureValue,
                                    weightValue,
                                    pulseValue,
                                    bloodSugar.trim().toIntOrNull(),
                                    notes.trim().ifBlank { null }
                                )
                                // Blank fields make canLog false on the next recomposition, so the
                                // button is also disabled until new values are typed.
                                systolic = ""
                                diastolic = ""
                                temperature = ""
                                weight = ""
                                pulse = ""
                                bloodSugar = ""
                                notes = ""
                            }
                        },
                        enabled = canLog,
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(containerColor = tealPrimary),
                        shape = RoundedCornerShape(10.dp)
                    ) { Text(LocalizationHelper.getString("log_vitals", lang)) }
                }
            }
        }

        // Systolic trend
        item {
            // The card has a fixed height of 140 dp. The chart gets whatever height is left below
            // its title.
            Card(
                modifier = Modifier.fillMaxWidth().height(140.dp),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
            ) {
                Column(modifier = Modifier.fillMaxSize().padding(12.dp)) {
                    Text(
                        text = "Systolic BP Trend (mmHg)",
                        style = MaterialTheme.typography.labelSmall,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    // Column gives each child the height its earlier children did not use, so
                    // fillMaxSize here fills only the area under the title.
                    SystolicTrendCanvas(data = chronological, modifier = Modifier.fillMaxSize())
                }
            }
        }

        item {
            Text(
                text = "History",
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
            )
        }

        // Keys keep each row's identity when new entries arrive at the top. Two entries with the
        // same id would make the lazy list throw.
        items(vitals, key = { it.id }) { entry ->
            VitalEntryCard(entry)
        }

        // The spacer leaves room below the last history card.
        item { Spacer(modifier = Modifier.height(16.dp)) }
    }
}

@Composable
private fun VitalField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    keyboardType: KeyboardType,
    modifier: Modifier = Modifier
) {
    // keyboardType only picks the on-screen keyboard. Pasted text can still contain anything,
    // which is why every value is parsed before it is used.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType)
    )
}

/**
 * This card shows one logged entry. A flagged entry is drawn in red with its alerts; any other
 * entry gets a green "Normal" tag.
 */
@Composable
private fun VitalEntryCard(entry: VitalEntry) {
    // Any non-null reason counts as flagged, even an empty one. That entry is tinted red and shows
    // the warning icon, next to blank text.
    val flagged = entry.flaggedReason
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (flagged != null) alertEmergencyRed.copy(alpha = 0.08f) else MaterialTheme.colorScheme.surface
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "BP ${entry.systolicBp}/${entry.diastolicBp} mmHg",
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                    color = if (flagged != null) alertEmergencyRed else MaterialTheme.colorScheme.onSurface
                )
                // Device-local date and 12-hour time of the entry.
                Text(
                    text = SimpleDateFormat("dd MMM, hh:mm a", Locale.getDefault()).format(Date(entry.timestamp)),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            Spacer(Modifier.height(4.dp))
            Text(
                text = "Temp ${entry.temperature} °F · Weight ${entry.weight} kg · Pulse ${entry.pulse} bpm",
                style = MaterialTheme.typography.bodySmall
            )
            // Blood sugar and notes add a line only when they are present, so unflagged cards vary
            // in height.
            entry.bloodSugar?.let { sugar ->
                Text(text = "Blood Sugar $sugar mg/dL", style = MaterialTheme.typography.bodySmall)
            }
            entry.notes?.let { note ->
                Text(
                    text = note,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            Spacer(Modifier.height(6.dp))
            // The flagged reason is shown as stored, in one red text block that may span several
            // lines.
            if (flagged != null) {
                Row(verticalAlignment = Alignment.Top) {
                    Icon(imageVector = Icons.Default.Warning, contentDescription = null, tint = alertEmergencyRed)
                    Spacer(Modifier.width(6.dp))
                    Text(
                        text = flagged,
                        style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold),
                        color = alertEmergencyRed
                    )
                }
            } else {
                Text(
                    text = "Normal",
                    style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold),
                    color = safeGreen
                )
            }
        }
    }
}

/**
 * This draws the systolic values as a line, oldest on the left. Points are spaced evenly by their
 * position in the list, not by date.
 */
@Composable
private fun SystolicTrendCanvas(data: List<VitalEntry>, modifier: Modifier = Modifier) {
    Canvas(modifier = modifier) {
        // An empty list draws nothing, which also keeps min() and max() below from throwing on an
        // empty list.
        if (data.isEmpty()) return@Canvas
        val values = data.map { it.systolicBp.toFloat() }

        // Canvas units are pixels, not dp.
        val padding = 24f
        // Horizontal and vertical insets differ, so points stay 24 px from the sides and 16 px
        // from the top and bottom.
        val verticalPadding = 16f
        val chartW = size.width - 2 * padding
        val chartH = size.height - 2 * verticalPadding

        // With values 120 and 140, minY is 110, maxY is 150 and diffY is 40. yOf(140) is then 16 +
        // 0.25 × chartH, a quarter of the way down the chart.
        val minY = values.min() - 10f
        val maxY = values.max() + 10f
        // Equal values still leave a 20-unit range, so the division below stays finite.
        val diffY = maxY - minY

        // The scale is flipped because canvas y grows downward.
        fun yOf(value: Float) = verticalPadding + (1f - (value - minY) / diffY) * chartH

        // The single point keeps its vertical position from yOf. Only its x is fixed at the canvas
        // centre.
        if (values.size == 1) {
            // A single value is centred, because the step below would divide by zero.
            drawCircle(color = tealPrimary, radius = 8f, center = Offset(size.width / 2f, yOf(values[0])))
        } else {
            val path = Path()
            // With three values and chartW of 300, step is 150, so the points land at x = 24, 174
            // and 324.
            val step = chartW / (values.size - 1)
            values.forEachIndexed { i, value ->
                val x = padding + i * step
                val y = yOf(value)
                // The first point starts the path and every later one adds a straight segment, so
                // the order of values is the left-to-right order.
                if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
                // The dots are drawn inside the loop and the path after it, so the 4 px line is
                // painted over the 5 px dots.
                drawCircle(color = tealPrimary, radius = 5f, center = Offset(x, y))
            }
            // Round caps let the line's two ends finish in a curve.
            drawPath(path = path, color = tealPrimary, style = Stroke(width = 4f, cap = StrokeCap.Round))
        }
    }
}
