package com.soldador.xtrarewards.presentation.home
