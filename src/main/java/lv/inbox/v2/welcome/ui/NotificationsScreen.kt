/*
 * Renders an onboarding step where the user picks which mail folders should send push
 * notifications. NotificationsScreenLayout holds no state of its own. It takes the full folder
 * list and the current selection from its caller and shows one FolderItem per folder, checked when
 * the folder is in the selection set. Taps go back through onFolderSelected, so a checkbox changes
 * only after the caller updates selectedFolderList and recomposes. The accept button only invokes
 * onNotificationsFolderListClose and leaves any saving or navigating to the caller.
 */
package lv.inbox.v2.welcome.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import lv.inbox.mailapp.R
import lv.inbox.mailapp.theme.JetPackComposeTheme
import lv.inbox.mailapp.theme.LocalAppCustomResources
import lv.inbox.v2.folders.data.Folder
import lv.inbox.v2.welcome.data.LottieIntro

/**
 * Stacks a fixed-height header (animation, title, subtitle) above an inner column in which the
 * folder list takes the leftover height and the accept button sits below it.
 */
@Composable
fun NotificationsScreenLayout(
  navHostController: NavHostController,
  folderList: List<Folder>,
  selectedFolderList: Set<Folder>,
  onFolderSelected: (Folder) -> Unit,
  onNotificationsFolderListClose: () -> Unit,
) {
  Column(
    modifier =
      Modifier
        .fillMaxSize(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Spacer(modifier = Modifier.height(100.dp))

    // Scaling applies at draw time only, so the animation looks about 150 dp wide (100 × 1.5)
    // while layout still reserves 100 dp, letting it spill over the spacers around it.
    LottieIntro(modifier = Modifier
                                  .size(100.dp)
                                  .scale(1.5f, 1.5f),
                LocalAppCustomResources.current.notificationsLottieRes)

    Spacer(modifier = Modifier.height(24.dp))

    Row(
      modifier =
        Modifier
          .wrapContentSize(),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.Top,
    ) {
      Text(
        text = stringResource(id = R.string.notifications),
        style =
          TextStyle(
            fontSize = 30.sp,
            fontWeight = FontWeight(600),
            fontFamily = FontFamily.Default,
            color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
            textAlign = TextAlign.Center,
            lineHeight = 36.sp,
          ),
      )
    }

    Spacer(modifier = Modifier.height(8.dp))

    Row(
      modifier =
        Modifier
          .wrapContentSize()
          .padding(horizontal = 16.dp),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.Top,
    ) {
      Text(
        text = stringResource(id = R.string.push_notification_folder_title),
        style =
          TextStyle(
            fontSize = 18.sp,
            fontWeight = FontWeight(400),
            fontFamily = FontFamily.Default,
            color = Color(LocalAppCustomResources.current.lightModeLabelSecondary),
            letterSpacing = 0.02.sp,
            textAlign = TextAlign.Center,
            lineHeight = 26.sp,
          ),
      )
    }

    // Filling the remaining space gives this column a bounded height, which the weighted
    // LazyColumn below needs.
    Column(
      modifier =
        Modifier
          .fillMaxSize(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      // weight(1f) measures the button first and gives the list the rest, so a long folder list
      // scrolls instead of pushing the button off screen; with an empty list the button still sits
      // at the bottom.
      LazyColumn(
        modifier = Modifier
          .padding(start = 10.dp, top = 20.dp)
          .weight(1f),
      ) {
        items(folderList) { item ->
          val selected = selectedFolderList.contains(item)
          FolderItem(
            item,
            selected = selected,
            onToggle = { onFolderSelected(item) }
          )
        }
      }
      OutlinedButton(
        onClick = onNotificationsFolderListClose,
        modifier = Modifier
          .fillMaxWidth()
          .padding(16.dp),
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.outlinedButtonColors(Color(0xFFCC0717)),
        border = BorderStroke(0.dp, Color(0xFFCC0717))
      ) {
        Text(
          stringResource(id = R.string.accept),
          style =
          TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight(500),
            fontFamily = FontFamily.Default,
            letterSpacing = 0.02.sp,
            lineHeight = 24.sp,
          ),
          color = Color.White
        )
      }
    }
  }
}

/**
 * Draws one selectable folder row, with the click handler on the whole row as well as on the
 * checkbox, so a tap anywhere in the row toggles the folder.
 */
@Composable
fun FolderItem(
  folder: Folder,
  selected: Boolean,
  onToggle: () -> Unit
) {
  Row(
    (Modifier
      .fillMaxWidth()
      .padding(end = 10.dp)
      .clickable(onClick = onToggle)
    ),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top)
  {
    Checkbox(
      checked = selected,
      onCheckedChange = { onToggle() },
      modifier = Modifier.align(Alignment.CenterVertically),
      colors = CheckboxDefaults.colors(
        checkedColor = Color(LocalAppCustomResources.current.checkedBoxColor),
        uncheckedColor = Color(LocalAppCustomResources.current.uncheckedBorderColor)
      )

    )
    Spacer(modifier = Modifier.width(8.dp))

    Text(
      text = folder.name,
      modifier = Modifier
        .align(Alignment.CenterVertically)
        .padding(16.dp),
      style = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight(400),
        fontFamily = FontFamily.Default,
        color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
        letterSpacing = 0.02.sp,
        lineHeight = 22.sp
      )
    )
  }
}

/**
 * Uses an empty folder list and no-op callbacks, so only the header and the accept button render.
 */
@Preview(showBackground = true)
@Composable
fun NotificationsScreenLayoutPreview() {
  JetPackComposeTheme("light") {
    NotificationsScreenLayout(
      navHostController = rememberNavController(),
      folderList = emptyList(),
      selectedFolderList = setOf(),
      onFolderSelected = { },
      onNotificationsFolderListClose = {}
    )
  }
}
